/*
 * Reads and writes SsoServerInfoDb rows through a SqlDriver. Insert, removeAll and removeById run
 * their SQL and then notify both the selectById and selectAll lists, so any live query on either
 * one re-runs. selectAll builds a plain Query with fixed SQL, while selectById uses an inner Query
 * subclass that binds the requested id each time it executes.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.SsoServerInfoDb
import com.beldeto.swdk.database.models.SsoServerInfoDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SsoServerInfoDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SsoServerInfoDbQueries {
  /**
   * Shared by every SelectByIdQuery whatever id it filters on, so any write notifies all of them.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: SsoServerInfoDb) {
    // VALUES has no column list, so the five binds must follow the table's column order; a row
    // that conflicts on a unique key is replaced instead of failing.
    driver.execute(-54697515, """
    |INSERT OR REPLACE INTO SsoServerInfoDb
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
      bindString(1, db.id)
      bindString(2, db.custom)
      bindString(3, db.description)
      bindString(4, db.name)
      bindString(5, db.logo)
    }
    // Both lists are joined into one, because a new or replaced row can change the results of
    // either query.
    notifyQueries(-54697515) { database.ssoServerInfoDbQueries.selectById +
        database.ssoServerInfoDbQueries.selectAll }
  }

  override fun removeAll() {
    driver.execute(-34159135, """DELETE FROM SsoServerInfoDb""", 0)
    notifyQueries(-34159135) { database.ssoServerInfoDbQueries.selectById +
        database.ssoServerInfoDbQueries.selectAll }
  }

  override fun removeById(id: String) {
    driver.execute(-1058891886, """
    |DELETE FROM SsoServerInfoDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-1058891886) { database.ssoServerInfoDbQueries.selectById +
        database.ssoServerInfoDbQueries.selectAll }
  }

  override fun selectAll(): Query<SsoServerInfoDb> = selectAll { id, custom, description, name,
      logo ->
    SsoServerInfoDb(
      id,
      custom,
      description,
      name,
      logo
    )
  }

  /**
   * Columns are read by position 0 to 4 in SELECT * order; the id column is asserted non-null with
   * !!, so a null there throws when the row is mapped.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    custom: String?,
    description: String?,
    name: String?,
    logo: String?
  ) -> T): Query<T> = Query(1262458473, selectAll, driver, "SsoServerInfoDb.sq", "selectAll",
      "SELECT * FROM SsoServerInfoDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  override fun selectById(id: String): Query<SsoServerInfoDb> = selectById(id) { id_, custom,
      description, name, logo ->
    SsoServerInfoDb(
      id_,
      custom,
      description,
      name,
      logo
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    custom: String?,
    description: String?,
    name: String?,
    logo: String?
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
     * Runs on every execution, including re-runs after a notification, and binds the id stored in
     * this instance.
     */
    override fun execute(): SqlCursor = driver.executeQuery(481548298, """
    |SELECT * FROM SsoServerInfoDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "SsoServerInfoDb.sq:selectById"
  }
}
