/*
 * Implements the ReaderCommandResponseDb queries on a SqlDriver for a three-column table: an id
 * plus nullable dataEncrypted and actionCode strings. Insert, removeAll and removeById each
 * execute one statement and then notify both listener lists. Every open selectAll and selectById
 * Query therefore re-executes. Values pass through as text unchanged; nothing here encrypts or
 * decrypts dataEncrypted.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ReaderCommandResponseDb
import com.beldeto.swdk.database.models.ReaderCommandResponseDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ReaderCommandResponseDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ReaderCommandResponseDbQueries {
  /**
   * Listener list for selectAll queries; every write notifies it.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(readerCommandResponseDb: ReaderCommandResponseDb) {
    // INSERT OR REPLACE overwrites a row that clashes on a unique key. The three binds follow the
    // table's column order, since VALUES lists no columns.
    driver.execute(1027403445, """
        |INSERT OR REPLACE INTO ReaderCommandResponseDb
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(1, readerCommandResponseDb.id)
          bindString(2, readerCommandResponseDb.dataEncrypted)
          bindString(3, readerCommandResponseDb.actionCode)
        }
    notifyQueries(1027403445) { database.readerCommandResponseDbQueries.selectAll +
        database.readerCommandResponseDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-1263478199, """DELETE FROM ReaderCommandResponseDb""", 0)
    notifyQueries(-1263478199) { database.readerCommandResponseDbQueries.selectAll +
        database.readerCommandResponseDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    // An id with no row deletes nothing, but the listeners are still notified.
    driver.execute(1785077466, """DELETE FROM ReaderCommandResponseDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(1785077466) { database.readerCommandResponseDbQueries.selectAll +
        database.readerCommandResponseDbQueries.selectById }
  }

  public override fun selectAll(): Query<ReaderCommandResponseDb> = selectAll(::ReaderCommandResponseDb)

  /**
   * Builds a Query on the selectAll list that maps each row's three columns by index. A null id
   * column makes !! throw.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    dataEncrypted: String?,
    actionCode: String?
  ) -> T): Query<T> = Query(691951568, selectAll, driver,
      "ReaderCommandResponseDb.sq", "selectAll", "SELECT * FROM ReaderCommandResponseDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  public override fun selectById(id: String): Query<ReaderCommandResponseDb> = selectById(id, ::ReaderCommandResponseDb)

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    dataEncrypted: String?,
    actionCode: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  /**
   * Runs the WHERE id = ? SELECT afresh on each execute with its own id, and is registered on the
   * selectById list.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-24296573,
        """SELECT * FROM ReaderCommandResponseDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "ReaderCommandResponseDb.sq:selectById"
  }
}
