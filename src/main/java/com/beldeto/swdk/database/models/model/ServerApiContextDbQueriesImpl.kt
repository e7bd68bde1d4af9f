/*
 * Keeps rows of ServerApiContextDb, five string columns, in step with ServerApiContextDb objects
 * through a SqlDriver. insert, removeAll and removeById each execute one statement and then call
 * notifyQueries on both listener lists, which makes any live selectById or selectAll query re-run.
 * selectAll and selectById return Query objects whose mapper turns each cursor row into a value.
 * The one-argument forms build ServerApiContextDb directly. TransacterImpl defers the notice for a
 * write made inside a transaction until that transaction ends.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ServerApiContextDb
import com.beldeto.swdk.database.models.ServerApiContextDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ServerApiContextDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ServerApiContextDbQueries {
  /**
   * Holds the live queries. Query adds itself on its first listener, and the copy-on-write list
   * lets a notification iterate a snapshot while listeners change.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: ServerApiContextDb) {
    // INSERT OR REPLACE overwrites an existing row whose key conflicts instead of failing. The
    // five values bind by position to id, serverUrl, applicationUuid, sdkUuid and apiUrl.
    driver.execute(-576646131, """
        |INSERT OR REPLACE INTO ServerApiContextDb
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(1, db.id)
          bindString(2, db.serverUrl)
          bindString(3, db.applicationUuid)
          bindString(4, db.sdkUuid)
          bindString(5, db.apiUrl)
        }
    notifyQueries(-576646131) { database.serverApiContextDbQueries.selectById +
        database.serverApiContextDbQueries.selectAll }
  }

  public override fun removeAll() {
    // Clears the table, and listeners are notified even if no row was removed.
    driver.execute(-1623766871, """DELETE FROM ServerApiContextDb""", 0)
    notifyQueries(-1623766871) { database.serverApiContextDbQueries.selectById +
        database.serverApiContextDbQueries.selectAll }
  }

  public override fun removeById(id: String) {
    // Only rows whose id equals the argument are deleted, and a missing id is not an error.
    driver.execute(1202875850, """
        |DELETE FROM ServerApiContextDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(1202875850) { database.serverApiContextDbQueries.selectById +
        database.serverApiContextDbQueries.selectAll }
  }

  public override fun selectAll(): Query<ServerApiContextDb> = selectAll({ id, serverUrl,
      applicationUuid, sdkUuid, apiUrl ->
    ServerApiContextDb(
      id,
      serverUrl,
      applicationUuid,
      sdkUuid,
      apiUrl
    )
  })

  /**
   * Columns are read by index 0–4 in SELECT * order. A null id at index 0 throws via !!, while the
   * other four may come back null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    serverUrl: String?,
    applicationUuid: String?,
    sdkUuid: String?,
    apiUrl: String?
  ) -> T): Query<T> = Query(-327149263, selectAll, driver, "ServerApiContextDb.sq", "selectAll",
      "SELECT *\nFROM ServerApiContextDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  public override fun selectById(id: String): Query<ServerApiContextDb> = selectById(id) { id1,
      serverUrl, applicationUuid, sdkUuid, apiUrl ->
    ServerApiContextDb(
      id1,
      serverUrl,
      applicationUuid,
      sdkUuid,
      apiUrl
    )
  }

  /**
   * The mapping matches selectAll; only the row source differs, coming from SelectByIdQuery with
   * id bound.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    serverUrl: String?,
    applicationUuid: String?,
    sdkUuid: String?,
    apiUrl: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Binds id anew on each run. An id with no row returns an empty cursor, so executeAsOne fails
     * while executeAsOneOrNull gives null.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-1551651262, """
    |SELECT * FROM ServerApiContextDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    /**
     * Label naming the source file and query, used when this query is turned into text.
     */
    public override fun toString(): String = "ServerApiContextDb.sq:selectById"
  }
}
