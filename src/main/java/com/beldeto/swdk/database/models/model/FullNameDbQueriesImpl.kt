/*
 * Implements the FullNameDb queries on a SqlDriver: insert, removeAll, removeById and a read by id
 * over five string columns. Each write runs one statement and then notifies the selectById
 * listener list, which is the only list kept. Every open SelectByIdQuery therefore re-runs.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.FullNameDb
import com.beldeto.swdk.database.models.FullNameDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class FullNameDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), FullNameDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(fullNameDb: FullNameDb) {
    // INSERT OR REPLACE overwrites any row that clashes on a unique key. The five binds follow the
    // table's column order, and null name parts bind as SQL NULL.
    driver.execute(1588882986, """
        |INSERT OR REPLACE INTO FullNameDb
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(1, fullNameDb.id)
          bindString(2, fullNameDb.first)
          bindString(3, fullNameDb.middle)
          bindString(4, fullNameDb.last)
          bindString(5, fullNameDb.salutation)
        }
    notifyQueries(1588882986) { database.fullNameDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(1866065368, """DELETE FROM FullNameDb""", 0)
    notifyQueries(1866065368) { database.fullNameDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    // An id with no row deletes nothing, but the listeners are still notified.
    driver.execute(-560753685, """DELETE FROM FullNameDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(-560753685) { database.fullNameDbQueries.selectById }
  }

  public override fun selectById(id: String): Query<FullNameDb> = selectById(id, ::FullNameDb)

  /**
   * Every column except id is read as a nullable String. The id goes through !!, so a null id
   * throws when its row is mapped.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    first: String?,
    middle: String?,
    last: String?,
    salutation: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  /**
   * Executes the id-filtered SELECT afresh each time it is asked, binding its own id.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1308816876,
        """SELECT * FROM FullNameDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "FullNameDb.sq:selectById"
  }
}
