/*
 * Reads and writes the RequestCallResultDb table through a SqlDriver. Writes run at once and then
 * tell the live queries on the table to refresh. Reads return Query objects that run their SELECT
 * only when executed and map each cursor row to a RequestCallResultDb or a type the caller
 * chooses. Column order is implicit: inserts bind values by table position and reads take SELECT *
 * columns by index, so both must match the table's declared columns.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.RequestCallResultDb
import com.beldeto.swdk.database.models.RequestCallResultDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class RequestCallResultDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), RequestCallResultDbQueries {
  /**
   * Query instances add themselves here while a listener is attached, and notifyQueries walks the
   * list after a write; copy-on-write lets that walk run while queries join or leave.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: RequestCallResultDb): Unit {
    // With no column list, the four values fill the table's columns in declared order. OR REPLACE
    // swaps out a row that breaks a uniqueness constraint instead of failing.
    driver.execute(-832401185, """INSERT OR REPLACE INTO RequestCallResultDb
        |VALUES (?, ?, ?, ?)""".trimMargin(), 4) {
          bindString(1, db.id)
          bindLong(2, db.timeBlock)
          bindString(3, db.sid)
          bindString(4, db.status)
        }
    // After each write, every listener on both lists is refreshed, including selectById queries
    // for other ids.
    notifyQueries(-832401185) { database.requestCallResultDbQueries.selectAll +
        database.requestCallResultDbQueries.selectById }
  }

  override fun removeAll(): Unit {
    driver.execute(-1550597481, """DELETE FROM RequestCallResultDb""", 0)
    notifyQueries(-1550597481) { database.requestCallResultDbQueries.selectAll +
        database.requestCallResultDbQueries.selectById }
  }

  override fun removeById(id: String): Unit {
    driver.execute(-823840356, """
    |DELETE FROM RequestCallResultDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-823840356) { database.requestCallResultDbQueries.selectAll +
        database.requestCallResultDbQueries.selectById }
  }

  override fun selectAll(): Query<RequestCallResultDb> = selectAll { id, timeBlock, sid, status ->
    RequestCallResultDb(
      id,
      timeBlock,
      sid,
      status
    )
  }

  /**
   * Column 0 is read with !!, so a NULL id in a row throws while mapping. The other three columns
   * pass through as nullable values.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    timeBlock: Long?,
    sid: String?,
    status: String?
  ) -> T): Query<T> = Query(-253979873, selectAll, driver, "RequestCallResultDb.sq", "selectAll",
      "SELECT * FROM RequestCallResultDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  override fun selectById(id: String): Query<RequestCallResultDb> = selectById(id) { id_, timeBlock,
      sid, status ->
    RequestCallResultDb(
      id_,
      timeBlock,
      sid,
      status
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    timeBlock: Long?,
    sid: String?,
    status: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  /**
   * Each instance keeps its own id and binds it again on every execute(). Because it joins the
   * selectById list, any write re-runs it.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(716599828, """
    |SELECT * FROM RequestCallResultDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "RequestCallResultDb.sq:selectById"
  }
}
