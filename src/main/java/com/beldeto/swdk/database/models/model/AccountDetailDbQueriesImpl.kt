/*
 * Handles the four-column AccountDetailDb table through a SqlDriver, offering lookup by id
 * alongside insert and two kinds of delete. selectById wraps a query that binds the id and
 * registers in the selectById list. Each write executes its statement and then notifies only that
 * list, since this class has no selectAll.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AccountDetailDb
import com.beldeto.swdk.database.models.AccountDetailDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AccountDetailDbQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), AccountDetailDbQueries {

  /**
   * Column 0 is forced non-null with !!, so a null there throws; the other three columns pass
   * through as nullable strings.
   */
  override fun <T : Any> selectById(id: String,
      mapper: (id: String, companyId: String?, fullNameId: String?, gender: String?) -> T): Query<T>
      = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  override fun selectById(id: String): Query<AccountDetailDb> = selectById(id, { id_, companyId,
      fullNameId, gender ->
    AccountDetailDb(
      id_,
      companyId,
      fullNameId,
      gender
    )
  })

  override fun insert(AccountDetailDb: AccountDetailDb) {
    // INSERT OR REPLACE overwrites a row whose key already exists; trimMargin strips the | margins
    // before the SQL is sent.
    driver.execute(2067610547, """
    |INSERT OR REPLACE INTO AccountDetailDb
    |VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
      bindString(1, AccountDetailDb.id)
      bindString(2, AccountDetailDb.companyId)
      bindString(3, AccountDetailDb.fullNameId)
      bindString(4, AccountDetailDb.gender)
    }
    notifyQueries(2067610547) { database.accountDetailDbQueries.selectById }
  }

  override fun removeAccountDetailById(id: String) {
    // Listeners on selectById are notified even when no row matched the id.
    driver.execute(-1848515598, """
    |DELETE FROM AccountDetailDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-1848515598) { database.accountDetailDbQueries.selectById }
  }

  override fun removeAll() {
    driver.execute(-568248509, """DELETE FROM AccountDetailDb""", 0)
    notifyQueries(-568248509) { database.accountDetailDbQueries.selectById }
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * The id is bound on every execute, so a refreshed query re-reads the same id.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1104646888,
        """SELECT * FROM AccountDetailDb
        |WHERE id = ?""".trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "AccountDetailDb.sq:selectById"
  }

  /**
   * The only live-query list here; every write in this class notifies it.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()
}
