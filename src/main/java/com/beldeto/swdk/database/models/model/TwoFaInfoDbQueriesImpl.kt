/*
 * Stores TwoFaInfoDb rows of three text columns through a SqlDriver. Each write runs its statement
 * and then notifies the selectById and selectAll lists through TransacterImpl's notifyQueries, so
 * any live query re-runs. selectAll returns a fixed-SQL Query, and selectById returns an inner
 * Query subclass that binds the requested id whenever it executes.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.TwoFaInfoDb
import com.beldeto.swdk.database.models.TwoFaInfoDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class TwoFaInfoDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), TwoFaInfoDbQueries {
  /**
   * Shared by all SelectByIdQuery instances, so a removeById for one id also notifies queries on
   * other ids.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: TwoFaInfoDb) {
    // The three positional binds must follow the table's column order; a conflicting row is
    // replaced rather than rejected.
    driver.execute(500356554, """
    |INSERT OR REPLACE INTO TwoFaInfoDb
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
      bindString(1, db.id)
      bindString(2, db.accountId)
      bindString(3, db.orgIds)
    }
    notifyQueries(500356554) { database.twoFaInfoDbQueries.selectById +
        database.twoFaInfoDbQueries.selectAll }
  }

  override fun removeAll() {
    driver.execute(-42479156, """DELETE FROM TwoFaInfoDb""", 0)
    notifyQueries(-42479156) { database.twoFaInfoDbQueries.selectById +
        database.twoFaInfoDbQueries.selectAll }
  }

  override fun removeById(id: String) {
    // Deleting an id that has no row changes nothing, but listeners are still notified.
    driver.execute(-1316812537, """
    |DELETE FROM TwoFaInfoDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-1316812537) { database.twoFaInfoDbQueries.selectById +
        database.twoFaInfoDbQueries.selectAll }
  }

  override fun selectAll(): Query<TwoFaInfoDb> = selectAll { id, accountId, orgIds ->
    TwoFaInfoDb(
      id,
      accountId,
      orgIds
    )
  }

  override fun <T : Any> selectAll(mapper: (
    id: String,
    accountId: String?,
    orgIds: String?
  ) -> T): Query<T> = Query(1254138452, selectAll, driver, "TwoFaInfoDb.sq", "selectAll",
      "SELECT * FROM TwoFaInfoDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  /**
   * The mapper's first argument is named id_ so that it does not shadow the id parameter.
   */
  override fun selectById(id: String): Query<TwoFaInfoDb> = selectById(id) { id_, accountId, orgIds
      ->
    TwoFaInfoDb(
      id_,
      accountId,
      orgIds
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    accountId: String?,
    orgIds: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Executed on each run with the id held in this instance; a null first column later throws in
     * the mapper through !!.
     */
    override fun execute(): SqlCursor = driver.executeQuery(223627647, """
    |SELECT * FROM TwoFaInfoDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "TwoFaInfoDb.sq:selectById"
  }
}
