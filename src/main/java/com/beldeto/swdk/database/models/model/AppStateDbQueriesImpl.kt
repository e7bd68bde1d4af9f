/*
 * Stores app state rows in AppStateDb: upsert writes a row, get reads at most one, and removeAll
 * clears the table. Both writes notify the get list and also the selectUserByIsActive list owned
 * by userDbQueries, so those user queries re-run whenever the state changes.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AppStateDb
import com.beldeto.swdk.database.models.AppStateDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AppStateDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AppStateDbQueries {
  internal val `get`: MutableList<Query<*>> = copyOnWriteList()

  public override fun `get`(): Query<AppStateDb> = `get` { id, activeUserId, lastRetrieveTime ->
    AppStateDb(
      id,
      activeUserId,
      lastRetrieveTime
    )
  }

  /**
   * LIMIT 1 with no ORDER BY: when there are several rows, SQLite decides which one comes back;
   * when there are none, the query yields no row.
   */
  public override fun <T : Any> `get`(mapper: (
    id: String,
    activeUserId: String?,
    lastRetrieveTime: Long?
  ) -> T): Query<T> = Query(1743034474, `get`, driver, "AppStateDb.sq", "get",
      """SELECT * FROM AppStateDb LIMIT 1""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)
    )
  }

  public override fun removeAll() {
    driver.execute(941880465, """DELETE FROM AppStateDb""", 0)
    notifyQueries(941880465) { database.userDbQueries.selectUserByIsActive +
        database.appStateDbQueries.`get` }
  }

  /**
   * INSERT OR REPLACE is keyed on id. The same id overwrites the row, while a different id adds a
   * second row, which get may or may not return.
   */
  public override fun upsert(db: AppStateDb) {
    driver.execute(996444059,
        """
    |INSERT OR REPLACE INTO AppStateDb
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
          bindString(1, db.id)
          bindString(2, db.activeUserId)
          bindLong(3, db.lastRetrieveTime)
        }
    notifyQueries(996444059) { database.userDbQueries.selectUserByIsActive +
        database.appStateDbQueries.`get` }
  }
}
