/*
 * Upserts, deletes and reads the eleven-column UserFilterDb table through a SqlDriver, and returns
 * reads as SQLDelight Query objects that re-run when notified. Every write ends by passing the
 * selectById and selectAll listener lists to notifyQueries. Column order is the shared contract:
 * insert binds by position 1 to 11, and both mappers read the same columns from SELECT * by index
 * 0 to 10. Adding or reordering a column therefore means editing the insert, both mappers and both
 * overloads without a mapper together.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.UserFilterDb
import com.beldeto.swdk.database.models.UserFilterDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class UserFilterDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), UserFilterDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: UserFilterDb) {
    // OR REPLACE means a row that hits a uniqueness or key conflict replaces the stored row rather
    // than making the insert fail.
    driver.execute(32114904, """
        |INSERT OR REPLACE INTO UserFilterDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(1, db.id)
          bindString(2, db.userName)
          // companyId is already a Long and binds as is; null binds SQL NULL.
          bindLong(3, db.companyId)
          bindString(4, db.statuses)
          bindString(5, db.roles)
          bindString(6, db.userStatuses)
          bindString(7, db.isVirtualCredential)
          bindString(8, db.orderBy)
          bindString(9, db.orderFilter)
          // start and limitFilter are Int and widen to Long here; the mappers narrow them back
          // with toInt.
          bindLong(10, db.start?.toLong())
          bindLong(11, db.limitFilter?.toLong())
        }
    // Both lists are notified because an upsert can change a selectAll result and any selectById
    // result.
    notifyQueries(32114904, {database.userFilterDbQueries.selectById +
        database.userFilterDbQueries.selectAll})
  }

  public override fun removeAll() {
    driver.execute(624303102, """DELETE FROM UserFilterDb""", 0)
    notifyQueries(624303102, {database.userFilterDbQueries.selectById +
        database.userFilterDbQueries.selectAll})
  }

  public override fun removeById(id: String) {
    driver.execute(-2121399019, """
        |DELETE FROM UserFilterDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    // The notify is not narrowed to the removed id, so every selectById query is notified.
    notifyQueries(-2121399019, {database.userFilterDbQueries.selectById +
        database.userFilterDbQueries.selectAll})
  }

  public override fun selectAll(): Query<UserFilterDb> = selectAll { id, userName, companyId, statuses,
      roles, userStatuses, isVirtualCredential, orderBy, orderFilter, start, limitFilter ->
    UserFilterDb(
      id,
      userName,
      companyId,
      statuses,
      roles,
      userStatuses,
      isVirtualCredential,
      orderBy,
      orderFilter,
      start,
      limitFilter
    )
  }

  /**
   * Cursor index i matches bind index i+1 in insert: start is bound at 10 and read at 9, and
   * limitFilter is bound at 11 and read at 10. Only the id column is forced non-null with !!, so a
   * NULL there throws while the row is mapped.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    userName: String?,
    companyId: Long?,
    statuses: String?,
    roles: String?,
    userStatuses: String?,
    isVirtualCredential: String?,
    orderBy: String?,
    orderFilter: String?,
    start: Int?,
    limitFilter: Int?
  ) -> T): Query<T> = Query(1920920710, selectAll, driver, "UserFilterDb.sq", "selectAll",
      """SELECT * FROM UserFilterDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)?.toInt(),
      cursor.getLong(10)?.toInt()
    )
  }

  /**
   * id_ keeps the lambda parameter from shadowing the id argument; the fields pass straight
   * through in the same order as the mapper parameters.
   */
  public override fun selectById(id: String): Query<UserFilterDb> = selectById(id) { id_, userName,
      companyId, statuses, roles, userStatuses, isVirtualCredential, orderBy, orderFilter, start,
      limitFilter ->
    UserFilterDb(
      id_,
      userName,
      companyId,
      statuses,
      roles,
      userStatuses,
      isVirtualCredential,
      orderBy,
      orderFilter,
      start,
      limitFilter
    )
  }

  /**
   * Returns an unexecuted Query: no SQL runs until a caller executes it or reads its results.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    userName: String?,
    companyId: Long?,
    statuses: String?,
    roles: String?,
    userStatuses: String?,
    isVirtualCredential: String?,
    orderBy: String?,
    orderFilter: String?,
    start: Int?,
    limitFilter: Int?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)?.toInt(),
      cursor.getLong(10)?.toInt()
    )
  }

  /**
   * Inner class so that execute can reach the driver. Passing selectById to Query puts it on the
   * list that every write notifies, and it keeps id to bind on each execute.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Binding happens inside execute, so every re-run after a notification queries with this
     * instance's id against current rows.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-580958835, """
    |SELECT * FROM UserFilterDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "UserFilterDb.sq:selectById"
  }
}
