/*
 * Keeps CartonInformationsDb rows, each an id, a numeric count and a string of cartons, in the
 * database through a SqlDriver and serves them as observable SqlDelight queries. insert,
 * removeById and removeAll each run one statement and then notify the selectAll and selectById
 * listener lists, so live queries re-read the table. Both read paths decode three cursor columns
 * by position and hand them to a mapper, and the mapper-free overloads build CardTypeDb-style
 * value objects of type CartonInformationsDb.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CartonInformationsDb
import com.beldeto.swdk.database.models.CartonInformationsDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CartonInformationsDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), CartonInformationsDbQueries {
  /**
   * SelectByIdQuery instances register here; all three writes notify this list.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun removeAll() {
    // Clears the table; the integer given to execute is reused for notifyQueries.
    driver.execute(-707625637, """DELETE FROM CartonInformationsDb""", 0)
    notifyQueries(-707625637) { database.cartonInformationsDbQueries.selectAll + database.cartonInformationsDbQueries.selectById }
  }

  override fun insert(db: CartonInformationsDb) {
    // OR REPLACE lets an insert that conflicts on a unique key overwrite the existing row; with no
    // column list, the bind positions 1 to 3 must match the table's column order.
    driver.execute(-41456485, """INSERT OR REPLACE INTO CartonInformationsDb
        |VALUES (?, ?, ?)""".trimMargin(), 3) {
          bindString(1, db.id)
          bindLong(2, db.count)
          bindString(3, db.cartons)
        }
    notifyQueries(-41456485) { database.cartonInformationsDbQueries.selectAll + database.cartonInformationsDbQueries.selectById }
  }

  override fun removeById(id: String) {
    // Notification still happens when no row has the given id.
    driver.execute(-461516968, """
    |DELETE FROM CartonInformationsDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-461516968) { database.cartonInformationsDbQueries.selectAll + database.cartonInformationsDbQueries.selectById }
  }

  override fun selectAll(): Query<CartonInformationsDb> = selectAll { id, count, cartons ->
    CartonInformationsDb(
      id,
      count,
      cartons
    )
  }

  /**
   * Reads id, count and cartons from cursor indexes 0, 1 and 2; !! on index 0 throws if a row's id
   * is null.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    count: Long?,
    cartons: String?
  ) -> T): Query<T> = Query(588991971, selectAll, driver, "CartonInformationsDb.sq", "selectAll",
      """
  |SELECT *
  |FROM CartonInformationsDb
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2)
    )
  }

  override fun selectById(id: String): Query<CartonInformationsDb> = selectById(id) { id_, count,
      cartons ->
    CartonInformationsDb(
      id_,
      count,
      cartons
    )
  }

  /**
   * Wraps the mapper in a SelectByIdQuery so the id stays bound whenever the query is re-run.
   */
  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    count: Long?,
    cartons: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2)
    )
  }

  /**
   * Each execute call binds the stored id into a fresh SELECT, so notified listeners read the
   * current row.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1078923216, """SELECT * FROM CartonInformationsDb
    |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "CartonInformationsDb.sq:selectById"
  }
}
