package unnamed

import android.database.sqlite.SQLiteProgram

/**
 * Adapts SQLiteProgram to SqlStatementBinder; only bindBlob takes value before index, so its
 * arguments are swapped when forwarded.
 */
open class SqliteProgramBinder(private val delegate: SQLiteProgram) :
    SqlStatementBinder {
    override fun bindBlob(value: ByteArray, index: Int) {
        delegate.bindBlob(index, value)
    }

    override fun close() {
        delegate.close()
    }

    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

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
