/*
 * Stores and reads SDKConfigDb rows, each an id plus a nullable leashingConfigs string, through a
 * SqlDriver. Insert and delete statements run at once and then notify the queries registered in
 * this class's two listener lists. The select methods build lazy Query objects whose cursor rows
 * go through a mapper, which defaults to the SDKConfigDb constructor.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.SDKConfigDb
import com.beldeto.swdk.database.models.SDKConfigDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SDKConfigDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SDKConfigDbQueries {
  /**
   * Holds the selectById queries that currently have listeners, and writes notify every entry; the
   * copy-on-write list tolerates changes while it is being iterated.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: SDKConfigDb): Unit {
    // The two values fill the table's columns in declared order. An existing row that clashes on a
    // unique key is replaced rather than raising an error.
    driver.execute(408277489, """INSERT OR REPLACE INTO SDKConfigDb
        |VALUES (?, ?)""".trimMargin(), 2) {
          bindString(1, db.id)
          bindString(2, db.leashingConfigs)
        }
    notifyQueries(408277489) { database.sDKConfigDbQueries.selectAll +
        database.sDKConfigDbQueries.selectById }
  }

  override fun removeAll(): Unit {
    driver.execute(1314197573, """DELETE FROM SDKConfigDb""", 0)
    // Deleting everything still notifies both query lists, so an open selectAll re-runs and then
    // sees no rows.
    notifyQueries(1314197573) { database.sDKConfigDbQueries.selectAll +
        database.sDKConfigDbQueries.selectById }
  }

  override fun removeById(id: String): Unit {
    driver.execute(2085460398, """
    |DELETE FROM SDKConfigDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(2085460398) { database.sDKConfigDbQueries.selectAll +
        database.sDKConfigDbQueries.selectById }
  }

  override fun selectAll(): Query<SDKConfigDb> = selectAll { id, leashingConfigs ->
    SDKConfigDb(
      id,
      leashingConfigs
    )
  }

  /**
   * The id in column 0 is asserted non-null with !!, so a NULL id throws; leashingConfigs may be
   * null.
   */
  override fun <T : Any> selectAll(mapper: (id: String, leashingConfigs: String?) -> T): Query<T> =
      Query(-1684152115, selectAll, driver, "SDKConfigDb.sq", "selectAll", "SELECT * FROM SDKConfigDb")
      { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  override fun selectById(id: String): Query<SDKConfigDb> = selectById(id) { id_,
      leashingConfigs ->
    SDKConfigDb(
      id_,
      leashingConfigs
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (id: String, leashingConfigs: String?) ->
      T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  /**
   * Binds its id afresh on each execute(), so a refresh after a write reads the current row for
   * that same id.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-669066714, """
    |SELECT * FROM SDKConfigDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "SDKConfigDb.sq:selectById"
  }
}
