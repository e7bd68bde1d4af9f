/*
 * Runs the SQL for the AccountContextDb table through a SqlDriver and keeps lists of live queries
 * so that a write can tell their listeners to re-run. Reads return lazy Query objects: selectAll
 * builds a plain Query, selectById a subclass that binds the id, and both map the three columns by
 * position onto a caller-supplied mapper or straight onto AccountContextDb. insert, removeAll and
 * removeById each execute their statement first and then call notifyQueries with both the
 * selectAll and selectById lists, so every observed query on this table is refreshed after any
 * change.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AccountContextDb
import com.beldeto.swdk.database.models.AccountContextDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AccountContextDbQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), AccountContextDbQueries {

    /**
     * Column 0 is read with !!, so a row whose first column is null throws here; columns 1 and 2
     * pass through as nullable strings.
     */
    override fun <T : Any> selectById(id: String, mapper: (id: String, credential: String?, code: String?) -> T): Query<T> =
    SelectByIdQuery(id) { cursor ->
        mapper(
        cursor.getString(0)!!,
        cursor.getString(1),
        cursor.getString(2)
        )
    }

    override fun selectById(id: String): Query<AccountContextDb> = selectById(id, { id_, credential, code ->
        AccountContextDb(
        id_,
        credential,
        code
        )
    })

    /**
     * This query registers itself in the selectAll list, which every write in this class passes to
     * notifyQueries.
     */
    override fun <T : Any> selectAll(mapper: (id: String, credential: String?, code: String?) -> T): Query<T> = Query(-2117014777, selectAll, driver, "AccountContextDb.sq", "selectAll", "SELECT *\nFROM AccountContextDb") { cursor ->
        mapper(
        cursor.getString(0)!!,
        cursor.getString(1),
        cursor.getString(2)
        )
    }

    override fun selectAll(): Query<AccountContextDb> = selectAll({ id, credential, code ->
        AccountContextDb(
        id,
        credential,
        code
        )
    })

    override fun insert(AccountContextDb: AccountContextDb) {
        // INSERT OR REPLACE makes SQLite replace a row that conflicts on a unique or primary key,
        // so inserting an existing key acts as an update; the three values bind in table column
        // order.
        driver.execute(-930643465, """
        INSERT OR REPLACE INTO AccountContextDb
        VALUES (?, ?, ?)
        """.trimIndent(), 3) {
            bindString(1, AccountContextDb.id)
            bindString(2, AccountContextDb.credential)
            // checkCode fills the third column, which both selects read back into the mapper's
            // code parameter.
            bindString(3, AccountContextDb.checkCode)
        }
        // Notification follows the statement, so listeners re-run against the changed table; the
        // same identifier as the execute call is passed.
        notifyQueries(-930643465, {database.accountContextDbQueries.selectAll + database.accountContextDbQueries.selectById})
    }

    override fun removeAll() {
        // A delete with no placeholders, hence a parameter count of zero and no binder block.
        driver.execute(881334911, """DELETE FROM AccountContextDb""", 0)
        notifyQueries(881334911, {database.accountContextDbQueries.selectAll + database.accountContextDbQueries.selectById})
    }

    override fun removeById(id: String) {
        driver.execute(1551619764, """
        DELETE FROM AccountContextDb
        WHERE id = ?
        """.trimIndent(), 1) {
            bindString(1, id)
        }
        // Listeners are notified even when no row had the given id.
        notifyQueries(1551619764, {database.accountContextDbQueries.selectAll + database.accountContextDbQueries.selectById})
    }

    private inner class SelectByIdQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(selectById, mapper) {
        /**
         * trimMargin strips the indentation and the leading |, and the id field is bound on every
         * execute, so a re-run after a notification reads current data for the same id.
         */
        override fun execute(): SqlCursor = driver.executeQuery(-1202907348, """SELECT * FROM AccountContextDb
    |WHERE id = ?""".trimMargin(), 1) {
            bindString(1, id)
        }

        override fun toString(): String = "AccountContextDb.sq:selectById"
    }

    /**
     * Registries of live queries: SelectByIdQuery and selectAll pass them to Query, and
     * notifyQueries walks them after each write.
     */
    internal val selectById: MutableList<Query<*>> = copyOnWriteList()

    internal val selectAll: MutableList<Query<*>> = copyOnWriteList()
}
