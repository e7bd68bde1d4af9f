/*
 * Runs the LatLngDb table's SQL through the shared SqlDriver and maps each row, an id and two
 * nullable doubles, into a LatLngDb or a value the caller builds. insert, removeAll and removeById
 * each run one statement and then pass the selectById and selectAll listener lists to
 * notifyQueries, so live queries run again. selectAll builds a plain Query from fixed SQL, while
 * selectById uses an inner query class that binds the id every time it executes.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.LatLngDb
import com.beldeto.swdk.database.models.LatLngDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class LatLngDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), LatLngDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds the selectAll queries that have listeners; every write in this class passes this list to
   * notifyQueries.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: LatLngDb) {
    driver.execute(-1303660997, """
        |INSERT OR REPLACE INTO LatLngDb
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
      bindString(1, db.id)
      // Binding is positional, so lat and lng land in the table's second and third columns
      // whatever those columns are named.
      bindDouble(2, db.lat)
      bindDouble(3, db.lng)
    }
    notifyQueries(-1303660997, {database.latLngDbQueries.selectById + database.latLngDbQueries.selectAll})
  }

  override fun removeAll() {
    driver.execute(-603566149, """DELETE FROM LatLngDb""", 0)
    notifyQueries(-603566149, {database.latLngDbQueries.selectById + database.latLngDbQueries.selectAll})
  }

  override fun removeById(id: String) {
    driver.execute(-1530640136, """
        |DELETE FROM LatLngDb
        |WHERE id = ?
        """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-1530640136, {database.latLngDbQueries.selectById + database.latLngDbQueries.selectAll})
  }

  override fun selectAll(): Query<LatLngDb> = selectAll { id, lat, lng -> 
    LatLngDb(
      id,
      lat,
      lng
    )
  }

  /**
   * getDouble returns null for a NULL cell, and that null reaches the mapper unchanged.
   */
  override fun <T : Any> selectAll(mapper: (id: String, lat: Double?, lng: Double?) -> T):
      Query<T> = Query(693051459, selectAll, driver, "LatLngDb.sq", "selectAll", "SELECT * FROM LatLngDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getDouble(1),
      cursor.getDouble(2)
    )
  }

  override fun selectById(id: String): Query<LatLngDb> = selectById(id) { id_, lat, lng -> 
    LatLngDb(
      id_,
      lat,
      lng
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (id: String, lat: Double?, lng: Double?) ->
      T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getDouble(1),
      cursor.getDouble(2)
    )
  }

  /**
   * The class is inner so it can reach driver and register in selectById. Its id is fixed when the
   * object is created, so a different id needs a new query object.
   */
  private inner class SelectByIdQuery<out T : Any>(
    val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(9800048, """
    |SELECT * FROM LatLngDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "LatLngDb.sq:selectById"
  }
}
