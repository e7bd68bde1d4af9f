/*
 * Runs the LeashingConfigDb table's SQL through the shared SqlDriver and maps rows of id,
 * leashingUUID and optional backgroundUUID into a LeashingConfigDb or a value the caller builds.
 * Each write runs its statement and then hands selectById and selectAll to notifyQueries, so any
 * query with listeners runs again. Inside a transaction that notice waits until commit. Reads are
 * lazy Query objects, and selectById binds its id each time it executes.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.LeashingConfigDb
import com.beldeto.swdk.database.models.LeashingConfigDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class LeashingConfigDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), LeashingConfigDbQueries {
  /**
   * Holds the Query objects listening for selectById results; the list fills as queries gain
   * listeners, and notifyQueries reads it.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: LeashingConfigDb) {
    // A row that clashes on a constraint is replaced. The three values bind in the table's column
    // order.
    driver.execute(-1077511236, """
        |INSERT OR REPLACE INTO LeashingConfigDb
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
      bindString(1, db.id)
      bindString(2, db.leashingUUID)
      bindString(3, db.backgroundUUID)
    }
    notifyQueries(-1077511236, {database.leashingConfigDbQueries.selectById + database.leashingConfigDbQueries.selectAll})
  }

  override fun removeAll() {
    // Deletes every row and still notifies listeners even when the table was already empty.
    driver.execute(2115243674, """DELETE FROM LeashingConfigDb""", 0)
    notifyQueries(2115243674, {database.leashingConfigDbQueries.selectById + database.leashingConfigDbQueries.selectAll})
  }

  override fun removeById(id: String) {
    driver.execute(1148085753, """
        |DELETE FROM LeashingConfigDb
        |WHERE id = ?
        """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(1148085753, {database.leashingConfigDbQueries.selectById + database.leashingConfigDbQueries.selectAll})
  }

  override fun selectAll(): Query<LeashingConfigDb> = selectAll { id, leashingUUID, backgroundUUID
      -> 
    LeashingConfigDb(
      id,
      leashingUUID,
      backgroundUUID
    )
  }

  /**
   * Columns 0 and 1 are read with !!, so a NULL id or leashingUUID throws NullPointerException
   * while mapping; backgroundUUID may be null.
   */
  override fun <T : Any> selectAll(mapper: (id: String, leashingUUID: String, backgroundUUID:
      String?) -> T): Query<T> = Query(-883106014, selectAll, driver, "LeashingConfigDb.sq", "selectAll",
      "SELECT * FROM LeashingConfigDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)
    )
  }

  override fun selectById(id: String): Query<LeashingConfigDb> = selectById(id) { id_, leashingUUID,
      backgroundUUID -> 
    LeashingConfigDb(
      id_,
      leashingUUID,
      backgroundUUID
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (id: String, leashingUUID: String,
      backgroundUUID: String?) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * The integer is the key for the driver's statement cache and is passed on each execution.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1606441359, """
    |SELECT * FROM LeashingConfigDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "LeashingConfigDb.sq:selectById"
  }
}
