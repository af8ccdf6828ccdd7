/*
 * Passes each SupportSQLiteProgram call straight to the wrapped platform SQLiteProgram without
 * checks or conversion. Parameter indexes therefore keep SQLite's 1-based numbering, and close()
 * releases the wrapped statement.
 */
package unnamed

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

/**
 * Adapts SQLiteProgram to SupportSQLiteProgram.
 */
open class SqliteProgramBinder(private val delegate: SQLiteProgram) :
    SupportSQLiteProgram {
    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun clearBindings() {
        delegate.clearBindings()
    }

    override fun close() {
        delegate.close()
    }

    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    /**
     * Null values are bound only through bindNull; bindString and bindBlob take non-null
     * arguments.
     */
    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }
}
