/*
 * Keeps BuildingAccessCustomDb rows, each made of an id and a nullable serverStatus, through a
 * SqlDriver. Writes execute a statement and then notify the selectAll and selectById listener
 * lists under the same identifier, so that listening queries run again. Reads build lazy Query
 * objects whose mappers read column 0 as a non-null id and column 1 as a nullable status.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.BuildingAccessCustomDb
import com.beldeto.swdk.database.models.BuildingAccessCustomDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class BuildingAccessCustomDbQueriesImpl(
        private val database: AppDatabaseImpl,
        private val driver: SqlDriver
) : TransacterImpl(driver), BuildingAccessCustomDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: BuildingAccessCustomDb) {
    // Uses two positional placeholders with no column list, so bind 1 must be id and bind 2
    // serverStatus, in the table's column order. A clash on a key replaces the old row, so calling
    // this with an existing id overwrites that row's status.
    driver.execute(-225022082, """INSERT OR REPLACE INTO BuildingAccessCustomDb
        |VALUES (?, ?)""".trimMargin(), 2) {
          bindString(1, db.id)
          bindString(2, db.serverStatus)
        }
    notifyQueries(-225022082) {
      database.buildingAccessCustomDbQueries.selectAll +
          database.buildingAccessCustomDbQueries.selectById
    }
  }

  override fun removeAll() {
    // Clears the table and notifies listeners even when no row was deleted.
    driver.execute(-1816958056, """DELETE FROM BuildingAccessCustomDb""", 0)
    notifyQueries(-1816958056) {
      database.buildingAccessCustomDbQueries.selectAll +
          database.buildingAccessCustomDbQueries.selectById
    }
  }

  override fun removeById(id: String) {
    driver.execute(-491083589, """
    |DELETE FROM BuildingAccessCustomDb
    |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-491083589) {
      database.buildingAccessCustomDbQueries.selectAll +
          database.buildingAccessCustomDbQueries.selectById
    }
  }

  override fun selectAll(): Query<BuildingAccessCustomDb> = selectAll { id, serverStatus ->
    BuildingAccessCustomDb(
        id,
        serverStatus
    )
  }

  /**
   * The SQL spans two lines, and trimMargin strips the leading margin before the driver receives
   * it. The !! on column 0 throws for a row with a null id.
   */
  override fun <T : Any> selectAll(mapper: (id: String, serverStatus: String?) -> T): Query<T> =
      Query(-520340448, selectAll, driver, "BuildingAccessCustomDb.sq", "selectAll", """SELECT *
      |FROM BuildingAccessCustomDb""".trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  override fun selectById(id: String): Query<BuildingAccessCustomDb> = selectById(id) { id_,
      serverStatus ->
    BuildingAccessCustomDb(
        id_,
        serverStatus
    )
  }

  /**
   * The id is stored in SelectByIdQuery and bound when the query executes, not when this method
   * returns.
   */
  override fun <T : Any> selectById(id: String, mapper: (id: String, serverStatus: String?) -> T):
      Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Runs again with the stored id each time the query is executed after a notification.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1049356595, """
    |SELECT * FROM BuildingAccessCustomDb
    |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "BuildingAccessCustomDb.sq:selectById"
  }
}
