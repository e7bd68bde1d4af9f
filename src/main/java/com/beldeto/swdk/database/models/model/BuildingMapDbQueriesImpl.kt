/*
 * Reads and writes rows of the BuildingMapDb table through a SqlDriver, turning each row into a
 * BuildingMapDb or into a value built by a caller-supplied mapper. Each write runs its statement
 * and then calls notifyQueries with that same statement identifier, so the live queries held in
 * the two listener lists re-run. Reads return Query objects that register in those lists. SELECT *
 * is read by position, so the table's column order must match cursor positions 0 to 6.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.BuildingMapDb
import com.beldeto.swdk.database.models.BuildingMapDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class BuildingMapDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), BuildingMapDbQueries {
  /**
   * Holds the live selectById queries; copyOnWriteList lets listeners be added or removed while
   * notifyQueries walks the list.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: BuildingMapDb) {
    // INSERT OR REPLACE replaces a row that clashes on a unique key instead of failing; the seven
    // values bind by position, so their order must match the table's column order.
    driver.execute(-1625541155, """INSERT OR REPLACE INTO BuildingMapDb
        |VALUES (?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 7) {
          // Statement parameters are 1-based
          var parameterId = 1
          bindString(parameterId++, db.id)
          bindString(parameterId++, db.name)
          bindString(parameterId++, db.url)
          bindString(parameterId++, db.location)
          bindString(parameterId++, db.level)
          bindString(parameterId++, db.displayName)
          // Status is stored as 1 for true, 0 for false and NULL for null.
          bindLong(parameterId++, db.status?.let { if(it) 1L else 0L })
        }
    // Both lists are notified because an insert can change the result of either query.
    notifyQueries(-1625541155) { database.buildingMapDbQueries.selectAll +
        database.buildingMapDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(926618841, """DELETE FROM BuildingMapDb""", 0)
    notifyQueries(926618841) { database.buildingMapDbQueries.selectAll +
        database.buildingMapDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(-1339545702, """
        |DELETE FROM BuildingMapDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-1339545702) { database.buildingMapDbQueries.selectAll +
        database.buildingMapDbQueries.selectById }
  }

  public override fun selectAll(): Query<BuildingMapDb> = selectAll { id, name, url, location, level, displayName, status ->
    BuildingMapDb(id, name, url, location, level, displayName, status)
  }

  /**
   * Column 0 is read with !!, so a NULL id throws; status reads back as true only for 1, so a
   * stored 2 maps to false and NULL stays null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    name: String?,
    url: String?,
    location: String?,
    level: String?,
    display_name: String?,
    status: Boolean?
  ) -> T): Query<T> = Query(-2071730847, selectAll, driver, "BuildingMapDb.sq", "selectAll",
      "SELECT * FROM BuildingMapDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)?.let { it == 1L }
    )
  }

  public override fun selectById(id: String): Query<BuildingMapDb> = selectById(id) { id_, name, url, location, level, displayName, status ->
    BuildingMapDb(id_, name, url, location, level, displayName, status)
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    name: String?,
    url: String?,
    location: String?,
    level: String?,
    display_name: String?,
    status: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)?.let { it == 1L }
    )
  }

  /**
   * Unlike selectAll, this query needs an id, so it overrides execute to bind the id on each run
   * and joins the selectById listener list.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(200894482, """
    |SELECT * FROM BuildingMapDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "BuildingMapDb.sq:selectById"
  }
}
