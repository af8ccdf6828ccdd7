package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

/**
 * Mode 0 binds arguments from the owner itself; other modes bind from the owner's query.
 */
class QueryCursorFactory(private val owner: Any, private val mode: Int) : SQLiteDatabase.CursorFactory {

    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor? {
        return when (mode) {
            0 -> {
                val boundQuery = owner as BindableQuery
                // Arguments must be bound before the cursor is created, since the cursor runs the
                // query with them.
                boundQuery.bindArgs(SqliteProgramBinder(query!!))
                SQLiteCursor(masterQuery, editTable, query)
            }
            else -> {
                val callback = owner as QueryCursorCallback
                // A null query throws here rather than producing an unbound cursor.
                val program = SqliteProgramBinder(query!!)
                callback.query.bindArgs(program)
                SQLiteCursor(masterQuery, editTable, query)
            }
        }
    }
}
