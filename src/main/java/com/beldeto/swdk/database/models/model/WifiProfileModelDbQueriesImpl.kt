/*
 * Defines the queries on the WifiProfileModelDb table, run through a SqlDriver: an upsert, a
 * delete of all rows, a delete by id and two selects. Each write runs its statement and then calls
 * notifyQueries with both listener lists, so every live select is told to re-run. Reads return
 * lazy Query objects. The selects without a mapper build WifiProfileModelDb from the five columns
 * in table order.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.WifiProfileModelDb
import com.beldeto.swdk.database.models.WifiProfileModelDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class WifiProfileModelDbQueriesImpl(private val database: AppDatabaseImpl, private val driver: SqlDriver) : TransacterImpl(driver), WifiProfileModelDbQueries {
  /**
   * Every selectById query registers here whatever id it filters on, so any write refreshes all of
   * them.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: WifiProfileModelDb) {
    // INSERT OR REPLACE replaces a row that clashes on a unique key instead of failing. The five
    // values bind by position, so they must follow the table's column order.
    driver.execute(-1629410966, """
        |INSERT OR REPLACE INTO WifiProfileModelDb
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(1, db.id)
          bindLong(2, db.wifiProfileKey)
          bindString(3, db.wifiProfileName)
          bindString(4, db.wifiProfileDecription)
          bindLong(5, db.wifiProfileModified)
        }
    notifyQueries(-1629410966, {database.wifiProfileModelDbQueries.selectAll +
            database.wifiProfileModelDbQueries.selectById})
  }

  public override fun removeAll() {
    driver.execute(1605196332, """DELETE FROM WifiProfileModelDb""", 0)
    notifyQueries(1605196332, {database.wifiProfileModelDbQueries.selectAll +
            database.wifiProfileModelDbQueries.selectById})
  }

  public override fun removeById(id: String) {
    driver.execute(-1778479961, """
        |DELETE FROM WifiProfileModelDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-1778479961, {database.wifiProfileModelDbQueries.selectAll +
            database.wifiProfileModelDbQueries.selectById})
  }

  public override fun selectAll(): Query<WifiProfileModelDb> = selectAll { id: String, wifiProfileKey: Long?, wifiProfileName: String?, wifiProfileDecription: String?, wifiProfileModified: Long? ->
    WifiProfileModelDb(
      id,
      wifiProfileKey,
      wifiProfileName,
      wifiProfileDecription,
      wifiProfileModified
    )
  }

  /**
   * Columns are read by index from SELECT *, so a change in column order breaks the mapping. The
   * !! on column 0 throws if id is null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    wifiProfileKey: Long?,
    wifiProfileName: String?,
    wifiProfileDecription: String?,
    wifiProfileModified: Long?
  ) -> T): Query<T> = Query(-1393153356, selectAll, driver, "WifiProfileModelDb.sq", "selectAll",
      """SELECT * FROM WifiProfileModelDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)
    )
  }

  public override fun selectById(id: String): Query<WifiProfileModelDb> = selectById(id) {
      // The row id is named id_ so it doesn't shadow the id argument being queried.
      id_: String, wifiProfileKey: Long?, wifiProfileName: String?, wifiProfileDecription: String?, wifiProfileModified: Long? ->
    WifiProfileModelDb(
      id_,
      wifiProfileKey,
      wifiProfileName,
      wifiProfileDecription,
      wifiProfileModified
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    wifiProfileKey: Long?,
    wifiProfileName: String?,
    wifiProfileDecription: String?,
    wifiProfileModified: Long?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * The id is bound again each time execute runs, so a re-run after notification reads the
     * current row for the same id.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-238039777, """
    |SELECT * FROM WifiProfileModelDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "WifiProfileModelDb.sq:selectById"
  }
}
