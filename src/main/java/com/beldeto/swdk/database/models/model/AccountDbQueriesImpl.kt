/*
 * Reads and writes the twelve-column AccountDb table through a SqlDriver and tracks live queries
 * for change notification. selectById and selectAll hand each cursor row to a twelve-argument
 * mapper, and the overloads without a mapper build AccountDb from those values by position. Two
 * INTEGER columns become nullable Booleans on the way out and 0/1 on the way in. Every write runs
 * its SQL and then notifies three lists: this class's selectById and selectAll plus the selectAll
 * list of cardSystemCheckResultDbQueries, so listeners on that other query also re-run after any
 * account change.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AccountDb
import com.beldeto.swdk.database.models.AccountDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AccountDbQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), AccountDbQueries {

    /**
     * Values reach the mapper in column order, with column 0 forced non-null by !!. Columns 7 and
     * 8 become true only when the stored value is exactly 1: 1 gives true, 0 or 2 give false, and
     * SQL NULL stays null.
     */
    override fun <T : Any> selectById(id: String, mapper: (
        id: String,
        countryCode: Long?,
        registrationToken: String?,
        accountDetailId: String?,
        userName: String?,
        password: String?,
        passwordReset: String?,
        passDefine: Boolean?,
        acceptedPrivacyPolicy: Boolean?,
        privacyPolicyVersion: String?,
        pin: String?,
        custom: String?,
    ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
        mapper(
        cursor.getString(0)!!,
        cursor.getLong(1),
        cursor.getString(2),
        cursor.getString(3),
        cursor.getString(4),
        cursor.getString(5),
        cursor.getString(6),
        cursor.getLong(7)?.let { it == 1L },
        cursor.getLong(8)?.let { it == 1L },
        cursor.getString(9),
        cursor.getString(10),
        cursor.getString(11)
        )
    }

    /**
     * Arguments go to AccountDb by position, so its constructor's parameter order has to match the
     * table's column order.
     */
    override fun selectById(id: String): Query<AccountDb> = selectById(id, { id_, countryCode, registrationToken, accountDetailId, userName, password, passwordReset, passDefine, acceptedPrivacyPolicy, privacyPolicyVersion, pin, custom ->
        AccountDb(
        id_,
        countryCode,
        registrationToken,
        accountDetailId,
        userName,
        password,
        passwordReset,
        passDefine,
        acceptedPrivacyPolicy,
        privacyPolicyVersion,
        pin,
        custom
        )
    })

    /**
     * Same column mapping as selectById, but over every row and registered in the selectAll list.
     */
    override fun <T : Any> selectAll(mapper: (
        id: String,
        countryCode: Long?,
        registrationToken: String?,
        accountDetailId: String?,
        userName: String?,
        password: String?,
        passwordReset: String?,
        passDefine: Boolean?,
        acceptedPrivacyPolicy: Boolean?,
        privacyPolicyVersion: String?,
        pin: String?,
        custom: String?,
    ) -> T): Query<T> = Query(1613968028, selectAll, driver, "AccountDb.sq", "selectAll", "SELECT *\nFROM AccountDb") { cursor ->
        mapper(
        cursor.getString(0)!!,
        cursor.getLong(1),
        cursor.getString(2),
        cursor.getString(3),
        cursor.getString(4),
        cursor.getString(5),
        cursor.getString(6),
        cursor.getLong(7)?.let { it == 1L },
        cursor.getLong(8)?.let { it == 1L },
        cursor.getString(9),
        cursor.getString(10),
        cursor.getString(11)

        )
    }

    override fun selectAll(): Query<AccountDb> = selectAll({ id, countryCode, registrationToken, accountDetailId, userName,  password, passwordReset, passDefine, acceptedPrivacyPolicy, privacyPolicyVersion, pin, custom ->
        AccountDb(
        id,
        countryCode,
        registrationToken,
        accountDetailId,
        userName,
        password,
        passwordReset,
        passDefine,
        acceptedPrivacyPolicy,
        privacyPolicyVersion,
        pin,
        custom
        )
    })

    override fun insert(AccountDb: AccountDb) {
        // The twelve placeholders have to match both the table's column count and the twelve bind
        // indices below; the statement replaces a row whose key already exists.
        driver.execute(1526426242, """
        INSERT OR REPLACE INTO AccountDb
        VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimIndent(), 12) {
            bindString(1, AccountDb.id)
            bindLong(2, AccountDb.countryCode)
            bindString(3, AccountDb.registrationToken)
            bindString(4, AccountDb.accountDetailId)
            bindString(5, AccountDb.userName)
            bindString(6, AccountDb.password)
            bindString(7, AccountDb.passwordReset)
            // true binds 1, false binds 0 and null binds SQL NULL, which the selects read back to
            // the same Boolean or null.
            bindLong(8, AccountDb.passwordDefine?.let{ if (it) 1L else 0L })
            bindLong(9, AccountDb.acceptedPrivacyPolicy?.let{ if (it) 1L else 0L })
            bindString(10, AccountDb.privacyVersion)
            bindString(11, AccountDb.pin)
            bindString(12, AccountDb.custom)
        }
        // Runs after the statement, so refreshed queries see the new or replaced row; the
        // cardSystemCheckResultDbQueries.selectAll list is refreshed as well.
        notifyQueries(1526426242, {(database.accountDbQueries.selectById + database.cardSystemCheckResultDbQueries.selectAll)+database.accountDbQueries.selectAll })
    }

    override fun removeAll() {
        // Deletes every row with no bindings, hence zero parameters, and then notifies the same
        // three lists as insert.
        driver.execute(317350420, """DELETE FROM AccountDb""", 0)
        notifyQueries(317350420, {(database.accountDbQueries.selectById + database.cardSystemCheckResultDbQueries.selectAll)+database.accountDbQueries.selectAll})
    }

    override fun removeById(id: String) {
        // An id with no matching row deletes nothing, yet the notification below still fires.
        driver.execute(1247969727, """
        DELETE FROM AccountDb
        WHERE id = ?
        """.trimIndent(), 1) {
            bindString(1, id)
        }
        notifyQueries(1247969727, {(database.accountDbQueries.selectById + database.cardSystemCheckResultDbQueries.selectAll)+database.accountDbQueries.selectAll })
    }

    private inner class SelectByIdQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(selectById, mapper) {
        /**
         * The id field is rebound on every execute, so a query refreshed by notifyQueries re-reads
         * the current row for the same id.
         */
        override fun execute(): SqlCursor = driver.executeQuery(-1506557385, """SELECT * FROM AccountDb
    |WHERE id = ?""".trimMargin(), 1) {
            bindString(1, id)
        }

        override fun toString(): String = "AccountDb.sq:selectById"
    }

    /**
     * Live-query registries; the AccountDb select queries register themselves here, and every
     * write in this class notifies both lists.
     */
    internal val selectById: MutableList<Query<*>> = copyOnWriteList()

    internal val selectAll: MutableList<Query<*>> = copyOnWriteList()
}
