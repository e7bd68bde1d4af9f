/*
 * Stores settings rows of an id and a json text in the SettingDb table through a SqlDriver. Insert
 * writes one row, the two delete methods clear the whole table, and select reads back at most one
 * row. Each write then notifies the queries held in the select list, so their listeners re-run.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.SettingDb
import com.beldeto.swdk.database.models.SettingDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SettingDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SettingDbQueries {
  /**
   * Holds the live queries built by select(mapper); every write method passes this list to
   * notifyQueries.
   */
  internal val select: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: SettingDb) {
    driver.execute(-901066203, """
    |INSERT OR REPLACE INTO SettingDb
    |VALUES (?, ?)
    """.trimMargin(), 2) {
      bindString(1, db.id)
      bindString(2, db.json)
    }
    notifyQueries(-901066203) { database.settingDbQueries.select }
  }

  override fun remove() {
    driver.execute(-651884560, """DELETE FROM SettingDb""", 0)
    notifyQueries(-651884560) { database.settingDbQueries.select }
  }

  override fun removeAll() {
    driver.execute(1549251473, """DELETE FROM SettingDb""", 0)
    notifyQueries(1549251473) { database.settingDbQueries.select }
  }

  override fun select(): Query<SettingDb> = select { id, json ->
    SettingDb(
      id,
      json
    )
  }

  /**
   * LIMIT 1 with no ORDER BY returns at most one row, and which one is undefined if several exist;
   * a null id in column 0 throws through !!.
   */
  override fun <T : Any> select(mapper: (String, String?) -> T): Query<T> = Query(-623295384, select,
      driver, "SettingDb.sq", "select", "SELECT * FROM SettingDb\nLIMIT 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }
}
