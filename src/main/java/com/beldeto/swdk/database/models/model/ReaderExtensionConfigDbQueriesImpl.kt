/*
 * Keeps ReaderExtensionConfigDb rows, an id plus nullable originalStep and extensionSteps strings,
 * on the SqlDriver. insert, removeAll and removeById each execute SQL and then notify the
 * selectAll and selectById lists. Observers of either read query therefore re-query after every
 * write, even one that matched no row. Read methods return lazy Query objects: the overloads
 * without a mapper pass the row constructor, and the others let callers map the three columns
 * themselves.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ReaderExtensionConfigDb
import com.beldeto.swdk.database.models.ReaderExtensionConfigDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ReaderExtensionConfigDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ReaderExtensionConfigDbQueries {
  /**
   * Holds the selectAll queries that currently have listeners; a Query built in selectAll adds
   * itself here when first observed.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(readerExtensionConfigDb: ReaderExtensionConfigDb) {
    // The three placeholders take id, originalStep and extensionSteps in the table's column order;
    // INSERT OR REPLACE turns a constraint clash into an overwrite of the old row.
    driver.execute(-1242306038, """
        |INSERT OR REPLACE INTO ReaderExtensionConfigDb
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(1, readerExtensionConfigDb.id)
          bindString(2, readerExtensionConfigDb.originalStep)
          bindString(3, readerExtensionConfigDb.extensionSteps)
        }
    notifyQueries(-1242306038) { database.readerExtensionConfigDbQueries.selectAll +
        database.readerExtensionConfigDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(980670260, """DELETE FROM ReaderExtensionConfigDb""", 0)
    notifyQueries(980670260) { database.readerExtensionConfigDbQueries.selectAll +
        database.readerExtensionConfigDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(104886543, """DELETE FROM ReaderExtensionConfigDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(104886543) { database.readerExtensionConfigDbQueries.selectAll +
        database.readerExtensionConfigDbQueries.selectById }
  }

  public override fun selectAll(): Query<ReaderExtensionConfigDb> = selectAll(::ReaderExtensionConfigDb)

  /**
   * Column 0 is read with !!, so a NULL id throws NullPointerException while mapping; the two step
   * columns pass through as null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    originalStep: String?,
    extensionSteps: String?
  ) -> T): Query<T> = Query(-1964928133, selectAll, driver,
      "ReaderExtensionConfigDb.sq", "selectAll", "SELECT * FROM ReaderExtensionConfigDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  public override fun selectById(id: String): Query<ReaderExtensionConfigDb> = selectById(id, ::ReaderExtensionConfigDb)

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    originalStep: String?,
    extensionSteps: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  /**
   * Carries the id so that every execution, including re-runs after a write, binds the same value
   * into the WHERE clause.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-783188680,
        """SELECT * FROM ReaderExtensionConfigDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "ReaderExtensionConfigDb.sq:selectById"
  }
}
