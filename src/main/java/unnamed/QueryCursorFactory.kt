/*
 * Builds a plain SQLiteCursor over the compiled query after the owner, cast to SupportSQLiteQuery,
 * has bound its arguments into it through an SqliteProgramBinder wrapper. Both modes run these
 * same steps.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Every mode binds arguments from the owner, the query itself.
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
                val boundQuery = owner as SupportSQLiteQuery
                // Binding happens before the cursor is created over the same query object. A null
                // query, or an owner of another type, makes this throw.
                boundQuery.bindTo(SqliteProgramBinder(query!!))
                SQLiteCursor(masterQuery, editTable, query)
            }
            else -> {
                val callback = owner as SupportSQLiteQuery
                val program = SqliteProgramBinder(query!!)
                callback.bindTo(program)
                SQLiteCursor(masterQuery, editTable, query)
            }
        }
    }
}
