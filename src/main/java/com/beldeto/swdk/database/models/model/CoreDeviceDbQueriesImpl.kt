/*
 * Runs the SQL for the CoreDeviceDb table through a SqlDriver and turns its rows into CoreDeviceDb
 * objects or caller-mapped values. Each write (insert, removeAll, removeById) executes its
 * statement and then calls notifyQueries with both live-query lists, so listeners on any selectAll
 * or selectById query re-run and see the change. Reads return Query objects whose SQL runs only
 * when the query is executed. The CoreDeviceDb-returning overloads just pass a mapper that builds
 * the data class to the generic ones.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CoreDeviceDb
import com.beldeto.swdk.database.models.CoreDeviceDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CoreDeviceDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), CoreDeviceDbQueries {
  /**
   * Holds selectById queries that have listeners attached; writes pass this list to notifyQueries,
   * so every such query is told of a change whatever id it filters on.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: CoreDeviceDb) {
    // VALUES is positional, so the eight binds must follow the table's column order; OR REPLACE
    // makes SQLite drop any row that conflicts on a unique constraint before inserting, so
    // re-inserting a conflicting row overwrites it.
    driver.execute(-221842038, """INSERT OR REPLACE INTO CoreDeviceDb
|VALUES (?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 8) {
          bindString(1, db.id)
          bindString(2, db.token)
          bindString(3, db.name)
          bindString(4, db.hardware)
          bindString(5, db.operatingSystem)
          bindString(6, db.appVersion)
          bindString(7, db.status)
          bindString(8, db.appPackageName)
        }
    // Notifies only after the statement has run, so re-running listeners read the new state; the
    // number is the same statement identifier given to execute.
    notifyQueries(-221842038) { database.coreDeviceDbQueries.selectAll + database.coreDeviceDbQueries.selectById }
  }

  override fun removeAll() {
    driver.execute(-1569547764, """DELETE FROM CoreDeviceDb""", 0)
    notifyQueries(-1569547764) { database.coreDeviceDbQueries.selectAll + database.coreDeviceDbQueries.selectById }
  }

  override fun removeById(id: String) {
    driver.execute(-1411299129, """DELETE FROM CoreDeviceDb
        |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-1411299129) { database.coreDeviceDbQueries.selectAll + database.coreDeviceDbQueries.selectById }
  }

  override fun selectAll(): Query<CoreDeviceDb> = selectAll { id, token, name, hardware,
      operatingSystem, appVersion, status, appPackageName ->
    CoreDeviceDb(
      id,
      token,
      name,
      hardware,
      operatingSystem,
      appVersion,
      status,
      appPackageName
    )
  }

  /**
   * SELECT * is read by column index, so the table's column order must match these positions.
   * Index 0 is id and must be non-null, or !! throws. Example: a row ("a", null, "x", …) calls
   * mapper("a", null, "x", …).
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    token: String?,
    name: String?,
    hardware: String?,
    operatingSystem: String?,
    appVersion: String?,
    status: String?,
    appPackageName: String?
  ) -> T): Query<T> = Query(-272930156, selectAll, driver, "CoreDeviceDb.sq", "selectAll",
      """SELECT * FROM CoreDeviceDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)
    )
  }

  override fun selectById(id: String): Query<CoreDeviceDb> = selectById(id) { id_, token, name,
      hardware, operatingSystem, appVersion, status, appPackageName ->
    CoreDeviceDb(
      id_,
      token,
      name,
      hardware,
      operatingSystem,
      appVersion,
      status,
      appPackageName
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    token: String?,
    name: String?,
    hardware: String?,
    operatingSystem: String?,
    appVersion: String?,
    status: String?,
    appPackageName: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)
    )
  }

  /**
   * Query subclass whose execute binds the stored id on every run, so a re-run triggered by
   * notifyQueries filters on the same id again.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(129141055, """SELECT * FROM CoreDeviceDb
        |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "CoreDeviceDb.sq:selectById"
  }
}
