/*
 * Implements the GeoFencingDb queries on a SqlDriver: insert, delete-all, delete-by-id, and
 * select-all and select-by-id reads over five columns. Each write runs one statement and then
 * notifies both listener lists, so every open read re-executes. Each column keeps its own kind,
 * and each is nullable. boundaryPoints and type are text, centerPointId is a Long, and radius is a
 * Double.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.GeoFencingDb
import com.beldeto.swdk.database.models.GeoFencingDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class GeoFencingDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), GeoFencingDbQueries {
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(geoFencingDb: GeoFencingDb) {
    // INSERT OR REPLACE overwrites a row that clashes on a unique key. Bind order follows the
    // table's columns because VALUES names none. Radius goes through bindDouble, so it round-trips
    // through getDouble in the reads.
    driver.execute(-1324263353, """
        |INSERT OR REPLACE INTO GeoFencingDb
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(1, geoFencingDb.id)
          bindString(2, geoFencingDb.boundaryPoints)
          bindLong(3, geoFencingDb.centerPointId)
          bindDouble(4, geoFencingDb.radius)
          bindString(5, geoFencingDb.type)
        }
    // Both lists are handed over because an insert can change what select-all and any select-by-id
    // query return.
    notifyQueries(-1324263353) { database.geoFencingDbQueries.selectAll +
        database.geoFencingDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-1728073259, """DELETE FROM GeoFencingDb""", 0)
    notifyQueries(-1728073259) { database.geoFencingDbQueries.selectAll +
        database.geoFencingDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    // A missing id deletes nothing, yet the listeners below are still notified.
    driver.execute(-798926898, """DELETE FROM GeoFencingDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(-798926898) { database.geoFencingDbQueries.selectAll +
        database.geoFencingDbQueries.selectById }
  }

  public override fun selectAll(): Query<GeoFencingDb> = selectAll(::GeoFencingDb)

  /**
   * Builds a Query on the selectAll list that runs SELECT * and maps each row by column index.
   * Mapping fails at !! if an id is null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    boundaryPoints: String?,
    centerPointId: Long?,
    radius: Double?,
    type: String?
  ) -> T): Query<T> = Query(1849008732, selectAll, driver,
      "GeoFencingDb.sq", "selectAll", "SELECT * FROM GeoFencingDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getDouble(3),
      cursor.getString(4)
    )
  }

  public override fun selectById(id: String): Query<GeoFencingDb> = selectById(id, ::GeoFencingDb)

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    boundaryPoints: String?,
    centerPointId: Long?,
    radius: Double?,
    type: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getDouble(3),
      cursor.getString(4)
    )
  }

  /**
   * Re-binds its id on each execute and registers on the selectById list.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(1484737143,
        """SELECT * FROM GeoFencingDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "GeoFencingDb.sq:selectById"
  }
}
