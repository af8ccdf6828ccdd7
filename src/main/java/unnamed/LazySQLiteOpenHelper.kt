/*
 * Defers building the platform database helper until a database is first asked for, while still
 * accepting close and write-ahead-logging calls before then. lazyHelper holds the single helper,
 * and walEnabled carries the logging choice across to it when it is built.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper

/**
 * Creates DatabaseOpenHelper only when writableDatabase is first read. A null name is passed on as
 * an empty string.
 */
class LazySQLiteOpenHelper(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val callback: Callback3,
    @JvmField val noBackup: Boolean,
    @JvmField val inMemory: Boolean
) : OpenHelper {

    @JvmField
    var walEnabled: Boolean = false

    @JvmField
    val lazyHelper = lazy {
        DatabaseOpenHelper(context, name.orEmpty(), callback, noBackup, inMemory).also {
            val helper: SQLiteOpenHelper = it
            // Applies the last flag given to setWriteAheadLoggingEnabled before the helper
            // existed, or false if none was given.
            helper.setWriteAheadLoggingEnabled(walEnabled)
        }
    }

    /**
     * Every read goes through lazyHelper.value, so the first read builds the helper and later
     * reads reuse it.
     */
    override val writableDatabase: SqlDatabase
        get() = lazyHelper.value.getDatabase(true)

    override fun close() {
        // Closing before first use does nothing, so no helper is created just to be closed.
        if (lazyHelper.isInitialized()) {
            lazyHelper.value.close()
        }
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        if (lazyHelper.isInitialized()) {
            val helper: SQLiteOpenHelper = lazyHelper.value
            helper.setWriteAheadLoggingEnabled(enabled)
        }
        // The flag is recorded even when no helper exists yet; only an existing helper is switched
        // right away.
        walEnabled = enabled
    }
}
