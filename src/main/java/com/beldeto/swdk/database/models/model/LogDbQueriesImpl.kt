/*
 * Keeps LogDb settings rows through a SqlDriver. insert writes or replaces a row, remove and
 * removeAll clear the table, and select returns a Query over at most one row. Every write notifies
 * the select listener list so that live select queries re-run. The three flag columns are stored
 * as 1, 0 or NULL.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.LogDb
import com.beldeto.swdk.database.models.LogDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class LogDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : LogDbQueries, TransacterImpl(driver) {
  internal val select: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: LogDb) {
    driver.execute(672334105, """
        |INSERT OR REPLACE INTO LogDb
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(1, db.id)
          bindLong(2, db.isDebugLogEnabled?.let { if (it) 1L else 0L })
          bindLong(3, db.logLevel)
          bindLong(4, db.writeLogEnabled?.let { if (it) 1L else 0L })
          bindLong(5, db.showThreadInfo?.let { if (it) 1L else 0L })
        }
    notifyQueries(672334105) { database.logDbQueries.select }
  }

  public override fun remove() {
    // Deletes every row, which is the same statement removeAll runs.
    driver.execute(921515748, """DELETE FROM LogDb""", 0)
    notifyQueries(921515748) { database.logDbQueries.select }
  }

  public override fun removeAll() {
    driver.execute(-555241443, """DELETE FROM LogDb""", 0)
    notifyQueries(-555241443) { database.logDbQueries.select }
  }

  public override fun select(): Query<LogDb> = select { id, isDebugLogEnabled, logLevel, writeLogEnabled, showThreadInfo ->
    LogDb(
      id,
      isDebugLogEnabled,
      logLevel,
      writeLogEnabled,
      showThreadInfo
    )
  }

  /**
   * LIMIT 1 has no ORDER BY, so SQLite returns one row in whatever order it yields. A NULL id
   * throws through !!, and a flag reads true only when it is stored as 1.
   */
  public override fun <T : Any> select(mapper: (
    id: String,
    isDebugLogEnabled: Boolean?,
    logLevel: Long?,
    writeLogEnabled: Boolean?,
    showThreadInfo: Boolean?,
  ) -> T): Query<T> = Query(950104924, select, driver, "LogDb.sq", "select", """SELECT * FROM LogDb
LIMIT 1""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2),
      cursor.getLong(3)?.let { it == 1L },
      cursor.getLong(4)?.let { it == 1L }
    )
  }
}
