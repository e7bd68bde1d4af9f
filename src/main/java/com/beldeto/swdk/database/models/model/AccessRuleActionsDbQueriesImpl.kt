/*
 * Implements AccessRuleActionsDbQueries by running SQL against the AccessRuleActionsDb table
 * through a SqlDriver. Each write runs one statement and then calls notifyQueries with the
 * selectAll and selectById listener lists, so that live Query objects registered there re-run.
 * Reads return Query objects whose mappers turn the nullable integer columns back into Boolean?.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AccessRuleActionsDb
import com.beldeto.swdk.database.models.AccessRuleActionsDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AccessRuleActionsDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AccessRuleActionsDbQueries {
  /**
   * Queries built by SelectByIdQuery register here. Every write notifies the whole list, whichever
   * id it touched.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * INSERT OR REPLACE overwrites a conflicting row instead of failing, so calling insert twice
   * with the same key acts as an update.
   */
  public override fun insert(db: AccessRuleActionsDb): Unit {
    driver.execute(-265865550, """
        |INSERT OR REPLACE INTO AccessRuleActionsDb
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(1, db.id)
          // Booleans are stored as integers, with null kept as NULL: true binds 1, false binds 0,
          // and null binds NULL.
          bindLong(2, db.enabled?.let { if (it) 1L else 0L })
          bindLong(3, db.requireDeviceBio?.let { if (it) 1L else 0L })
        }
    // The lists are read through database.accessRuleActionsDbQueries, so the listeners notified
    // are those of the instance the database holds.
    notifyQueries(-265865550) {database.accessRuleActionsDbQueries.selectAll +
        database.accessRuleActionsDbQueries.selectById }
  }

  public override fun removeAll(): Unit {
    driver.execute(1185998820, """DELETE FROM AccessRuleActionsDb""", 0)
    notifyQueries(1185998820) {database.accessRuleActionsDbQueries.selectAll +
        database.accessRuleActionsDbQueries.selectById }
  }

  public override fun removeById(id: String): Unit {
    driver.execute(-1888700945, """
        |DELETE FROM AccessRuleActionsDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-1888700945) {database.accessRuleActionsDbQueries.selectAll +
        database.accessRuleActionsDbQueries.selectById }
  }

  public override fun selectAll(): Query<AccessRuleActionsDb> = selectAll { id, enabled, requireDeviceBio ->
    AccessRuleActionsDb(
      id,
      enabled,
      requireDeviceBio
    )
  }

  /**
   * SELECT * depends on the table's column order being id, enabled, requireDeviceBio. A NULL id
   * makes the !! throw. Only the value 1 reads as true, so a stored 2 comes back as false.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    enabled: Boolean?,
    requireDeviceBio: Boolean?
  ) -> T): Query<T> = Query(-1812350868, selectAll, driver, "AccessRuleActionsDb.sq", "selectAll", """
  |SELECT *
  |FROM AccessRuleActionsDb
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.let { it == 1L }
    )
  }

  /**
   * The lambda's first parameter is named id_ so it does not shadow the id argument.
   */
  public override fun selectById(id: String): Query<AccessRuleActionsDb> = selectById(id) { id_, enabled, requireDeviceBio ->
    AccessRuleActionsDb(
      id_,
      enabled,
      requireDeviceBio
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    enabled: Boolean?,
    requireDeviceBio: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.let { it == 1L }
    )
  }

  /**
   * Keeps the id so that every re-execution after a notification binds it again and reads current
   * rows.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-348260761, """
    |SELECT * FROM AccessRuleActionsDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    /**
     * Gives a fixed label made of the file name and the query name.
     */
    public override fun toString(): String = "AccessRuleActionsDb.sq:selectById"
  }
}
