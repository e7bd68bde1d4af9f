/*
 * Runs the SQL for the UserContextDb table through a SQLDelight SqlDriver: one upsert, two deletes
 * and two reads that return live Query objects. Each write executes its statement and then calls
 * notifyQueries with both listener lists, so queries from selectAll and selectById learn that
 * their results may have changed. Reads turn each cursor row into a value through a mapper, and
 * the overloads without a mapper build UserContextDb.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.UserContextDb
import com.beldeto.swdk.database.models.UserContextDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class UserContextDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), UserContextDbQueries {
  /**
   * Holds the Query objects that SelectByIdQuery hands this list to; writes pass it to
   * notifyQueries so their listeners are told to re-run.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: UserContextDb) {
    // Values bind by position, so the four bind indexes must follow the table's column order; with
    // OR REPLACE, a constraint conflict replaces the old row instead of failing.
    driver.execute(1301181753, """
        |INSERT OR REPLACE INTO UserContextDb
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(1, db.id)
          bindString(2, db.organizationId)
          bindString(3, db.credential)
          bindString(4, db.checkCode)
        }
    // Both lists are notified, since a new or replaced row can change a selectById result as well
    // as selectAll.
    notifyQueries(1301181753, {database.userContextDbQueries.selectById +
        database.userContextDbQueries.selectAll})
  }

  public override fun removeAll() {
    driver.execute(-1202305027, """DELETE FROM UserContextDb""", 0)
    notifyQueries(-1202305027, {database.userContextDbQueries.selectById +
        database.userContextDbQueries.selectAll})
  }

  public override fun removeById(id: String) {
    driver.execute(1383291126, """
        |DELETE FROM UserContextDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    // Every selectById query is notified, including those built for a different id.
    notifyQueries(1383291126, {database.userContextDbQueries.selectById +
        database.userContextDbQueries.selectAll})
  }

  public override fun selectAll(): Query<UserContextDb> = selectAll { id, organizationId, credential,
      checkCode ->
    UserContextDb(
      id,
      organizationId,
      credential,
      checkCode
    )
  }

  /**
   * Binds count from 1 while cursor columns count from 0; the first column is forced non-null with
   * !!, so a row whose id is null throws NullPointerException while it is mapped.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    organizationId: String?,
    credential: String?,
    checkCode: String?
  ) -> T): Query<T> = Query(94312581, selectAll, driver, "UserContextDb.sq", "selectAll", """
  |SELECT *
  |FROM UserContextDb
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  /**
   * The lambda names its first parameter id_ so it does not shadow the function's own id argument.
   */
  public override fun selectById(id: String): Query<UserContextDb> = selectById(id) { id_,
      organizationId, credential, checkCode ->
    UserContextDb(
      id_,
      organizationId,
      credential,
      checkCode
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    organizationId: String?,
    credential: String?,
    checkCode: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  /**
   * Inner class so that execute can reach the driver; it passes selectById to Query so
   * notifyQueries on that list reaches it, and it keeps id to bind again on every execute.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1371235986, """
    |SELECT * FROM UserContextDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "UserContextDb.sq:selectById"
  }
}
