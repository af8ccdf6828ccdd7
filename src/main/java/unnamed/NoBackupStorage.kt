/*
 * Returns the app's no-backup files directory, which Android excludes from automatic backup.
 */
package unnamed

import android.content.Context
import java.io.File

object NoBackupStorage {

	fun getNoBackupDir(context: Context): File {
		return context.noBackupFilesDir
	}
}
