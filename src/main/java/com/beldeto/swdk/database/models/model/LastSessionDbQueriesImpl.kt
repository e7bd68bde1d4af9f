/*
 * Runs the LastSessionDb table's SQL through a shared SqlDriver and maps each result row into a
 * LastSessionDb or a value the caller builds. Each write runs its statement and then passes the
 * selectAll and selectById lists to notifyQueries, so queries with listeners run again.
 * TransacterImpl holds that notice back until commit when the write happens inside a transaction.
 * Reads return lazy Query objects whose SQL runs each time they are executed.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.LastSessionDb
import com.beldeto.swdk.database.models.LastSessionDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class LastSessionDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), LastSessionDbQueries {
  /**
   * Holds the selectById Query objects that currently have listeners; every write passes this list
   * to notifyQueries.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: LastSessionDb) {
    // Values bind by position, so their order must match the table's column order. A row that
    // clashes with a constraint is replaced rather than rejected.
    driver.execute(2051815157, """
        |INSERT OR REPLACE INTO LastSessionDb
        |VALUES (?, ?)
        """.trimMargin(), 2) {
      bindString(1, db.id)
      // A null logLevel binds SQL NULL.
      bindLong(2, db.logLevel?.toLong())
    }
    notifyQueries(2051815157, {database.lastSessionDbQueries.selectAll + database.lastSessionDbQueries.selectById})
  }

  override fun removeAll() {
    driver.execute(1317690561, """DELETE FROM LastSessionDb""", 0)
    notifyQueries(1317690561, {database.lastSessionDbQueries.selectAll + database.lastSessionDbQueries.selectById})
  }

  override fun removeById(id: String) {
    driver.execute(-2101224270, """
        |DELETE FROM LastSessionDb
        |WHERE id = ?
        """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-2101224270, {database.lastSessionDbQueries.selectAll + database.lastSessionDbQueries.selectById})
  }

  override fun selectAll(): Query<LastSessionDb> = selectAll { id, logLevel -> 
    LastSessionDb(
      id,
      logLevel
    )
  }

  /**
   * Column 0 must be non-null or the !! throws. Column 1 is narrowed with toInt, which keeps only
   * the low 32 bits, so 4294967297 maps to 1.
   */
  override fun <T : Any> selectAll(mapper: (id: String, logLevel: Int?) -> T): Query<T> = Query(-1680659127, selectAll, driver, "LastSessionDb.sq", "selectAll", "SELECT * FROM LastSessionDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.toInt()
    )
  }

  override fun selectById(id: String): Query<LastSessionDb> = selectById(id) { id_, logLevel -> 
    LastSessionDb(
      id_,
      logLevel
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (id: String, logLevel: Int?) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.toInt()
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-560784086, """
    |SELECT * FROM LastSessionDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "LastSessionDb.sq:selectById"
  }
}
