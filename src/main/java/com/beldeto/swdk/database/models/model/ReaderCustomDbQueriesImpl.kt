/*
 * Stores and queries ReaderCustomDb rows, each an id string and a nullable leashingDistance,
 * through the SqlDriver. Every write runs its statement and then hands both listener lists to
 * notifyQueries, so all live selectAll and selectById queries re-run for their listeners. When the
 * write is inside a transaction, TransacterImpl holds that notice until commit. Reads build Query
 * objects that run their SQL only when executed and map columns by position.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ReaderCustomDb
import com.beldeto.swdk.database.models.ReaderCustomDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ReaderCustomDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ReaderCustomDbQueries {
  /**
   * A query joins this list when it gets its first listener, and notifyQueries walks it; being
   * copy-on-write, the list lets that walk proceed while queries join or leave.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(readerCustomDb: ReaderCustomDb) {
    // Values bind by position, so id then leashingDistance must follow the table's column order; a
    // row that breaks a unique or primary key constraint is replaced instead of failing.
    driver.execute(-47858096, """
        |INSERT OR REPLACE INTO ReaderCustomDb
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(1, readerCustomDb.id)
          bindLong(2, readerCustomDb.leashingDistance)
        }
    notifyQueries(-47858096) { database.readerCustomDbQueries.selectAll +
        database.readerCustomDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-948063042, """DELETE FROM ReaderCustomDb""", 0)
    notifyQueries(-948063042) { database.readerCustomDbQueries.selectAll +
        database.readerCustomDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(-1424123579, """DELETE FROM ReaderCustomDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(-1424123579) { database.readerCustomDbQueries.selectAll +
        database.readerCustomDbQueries.selectById }
  }

  public override fun selectAll(): Query<ReaderCustomDb> = selectAll(::ReaderCustomDb)

  public override fun <T : Any> selectAll(mapper: (
    id: String,
    leashingDistance: Long?
  ) -> T): Query<T> = Query(-1090958459, selectAll, driver,
      "ReaderCustomDb.sq", "selectAll", "SELECT * FROM ReaderCustomDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)
    )
  }

  public override fun selectById(id: String): Query<ReaderCustomDb> = selectById(id, ::ReaderCustomDb)

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    leashingDistance: Long?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)
    )
  }

  /**
   * A subclass is used because execute must bind the id on every run, so a re-run after a notice
   * still filters on the id given to selectById.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(540067438,
        """SELECT * FROM ReaderCustomDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "ReaderCustomDb.sq:selectById"
  }
}
