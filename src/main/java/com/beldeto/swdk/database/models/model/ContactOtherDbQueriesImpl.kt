/*
 * Implements the ContactOtherDb queries on a SqlDriver for a two-column table: a non-null id and a
 * nullable info string. Insert, removeAll and removeById each execute one statement and then
 * notify both listener lists, so every open selectAll and selectById Query re-runs. The reads map
 * column 0 through !! and pass column 1 through as it is.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ContactOtherDb
import com.beldeto.swdk.database.models.ContactOtherDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ContactOtherDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ContactOtherDbQueries {
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(contactOther: ContactOtherDb) {
    // With INSERT OR REPLACE, an existing row with the same key is overwritten instead of failing.
    // The two binds follow the table's column order because no column list is given.
    driver.execute(612139186, """
        |INSERT OR REPLACE INTO ContactOtherDb
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(1, contactOther.id)
          bindString(2, contactOther.info)
        }
    notifyQueries(612139186) { database.contactOtherDbQueries.selectAll +
        database.contactOtherDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(816658306, """DELETE FROM ContactOtherDb""", 0)
    notifyQueries(816658306) { database.contactOtherDbQueries.selectAll +
        database.contactOtherDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    // Deleting an id that is not present changes nothing but still notifies the listeners.
    driver.execute(411792385, """DELETE FROM ContactOtherDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(411792385) { database.contactOtherDbQueries.selectAll +
        database.contactOtherDbQueries.selectById }
  }

  public override fun selectAll(): Query<ContactOtherDb> = selectAll(::ContactOtherDb)

  public override fun <T : Any> selectAll(mapper: (
    id: String,
    info: String?
  ) -> T): Query<T> = Query(-1057837239, selectAll, driver,
      "ContactOtherDb.sq", "selectAll", "SELECT * FROM ContactOtherDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  public override fun selectById(id: String): Query<ContactOtherDb> = selectById(id, ::ContactOtherDb)

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    info: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  /**
   * Re-runs the WHERE id = ? SELECT on every execute, binding the id it was built with. It
   * registers on the selectById list, so every write reaches it.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(1566825258,
        """SELECT * FROM ContactOtherDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "ContactOtherDb.sq:selectById"
  }
}
