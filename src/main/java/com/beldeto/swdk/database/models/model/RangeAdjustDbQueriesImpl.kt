/*
 * Implements the RangeAdjustDb queries on a SqlDriver: insert, delete-all, delete-by-id, and
 * select-all and select-by-id reads over seven columns. Each write executes one statement and then
 * notifies both listener lists, so open reads re-query. The Int chipType is stored as a Long and
 * narrowed back with toInt(). The three rssi columns stay nullable strings rather than numbers.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.RangeAdjustDb
import com.beldeto.swdk.database.models.RangeAdjustDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class RangeAdjustDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), RangeAdjustDbQueries {
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(rangeAdjustDb: RangeAdjustDb) {
    // INSERT OR REPLACE overwrites any row that clashes on a unique key. The seven binds must
    // follow the table's column order because VALUES names no columns.
    driver.execute(138557016, """
        |INSERT OR REPLACE INTO RangeAdjustDb
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(1, rangeAdjustDb.id)
          // chipType widens to Long; for example, 2 binds 2L, and null binds SQL NULL.
          bindLong(2, rangeAdjustDb.chipType?.toLong())
          bindString(3, rangeAdjustDb.model)
          bindString(4, rangeAdjustDb.name)
          bindString(5, rangeAdjustDb.rssi_1)
          bindString(6, rangeAdjustDb.rssi_2)
          bindString(7, rangeAdjustDb.rssi_3)
        }
    // Notifying after execute lets open queries re-read the new row.
    notifyQueries(138557016) { database.rangeAdjustDbQueries.selectAll +
        database.rangeAdjustDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-2066750746, """DELETE FROM RangeAdjustDb""", 0)
    notifyQueries(-2066750746) { database.rangeAdjustDbQueries.selectAll +
        database.rangeAdjustDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    // A missing id deletes nothing, but the notification still fires.
    driver.execute(-435912163, """DELETE FROM RangeAdjustDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(-435912163) { database.rangeAdjustDbQueries.selectAll +
        database.rangeAdjustDbQueries.selectById }
  }

  public override fun selectAll(): Query<RangeAdjustDb> = selectAll(::RangeAdjustDb)

  /**
   * Registers the Query on the selectAll list. Each row is mapped by column index: column 0 goes
   * through !!, and column 1 is narrowed with toInt(), which keeps only the low 32 bits of the
   * stored Long.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    chipType: Int?,
    model: String?,
    name: String?,
    rssi_1: String?,
    rssi_2: String?,
    rssi_3: String?
  ) -> T): Query<T> = Query(1406198701, selectAll, driver,
      "RangeAdjustDb.sq", "selectAll", "SELECT * FROM RangeAdjustDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  public override fun selectById(id: String): Query<RangeAdjustDb> = selectById(id, ::RangeAdjustDb)

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    chipType: Int?,
    model: String?,
    name: String?,
    rssi_1: String?,
    rssi_2: String?,
    rssi_3: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  /**
   * Binds its id on every execute and joins the selectById list, so writes re-run it.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(642528070,
        """SELECT * FROM RangeAdjustDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "RangeAdjustDb.sq:selectById"
  }
}
