/*
 * Gives permission strings app-wide names, so callers such as PermissionCallback need not spell
 * them out.
 */
package unnamed

import android.Manifest

/** The permissions the app asks for by name. */
object Permissions {
    const val STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
}
