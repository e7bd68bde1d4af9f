/*
 * Runs the SQL for the UserDeviceStatusDb table through a SqlDriver, and exposes selectAll and
 * selectById as SQLDelight Query objects. Insert, removeAll and removeById each execute their
 * statement and then notify both listener lists, so live queries re-run. The nullable Boolean and
 * Int fields are stored as nullable Longs: they are converted on insert and converted back in each
 * cursor mapper.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.UserDeviceStatusDb
import com.beldeto.swdk.database.models.UserDeviceStatusDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class UserDeviceStatusDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), UserDeviceStatusDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: UserDeviceStatusDb) {
    driver.execute(846735112, """
        |INSERT INTO UserDeviceStatusDb
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(1, db.Id)
          // true binds 1 and false binds 0; a null HasReachedLimit skips the let and binds SQL
          // NULL.
          bindLong(2, db.HasReachedLimit?.let { if (it) 1L else 0L })
          // Int widens to Long with no loss, and null stays null.
          bindLong(3, db.MaxNumberDevice?.toLong())
        }
    notifyQueries(846735112, {database.userDeviceStatusDbQueries.selectById +
        database.userDeviceStatusDbQueries.selectAll})
  }

  public override fun removeAll() {
    driver.execute(-1885270066, """DELETE FROM UserDeviceStatusDb""", 0)
    notifyQueries(-1885270066, {database.userDeviceStatusDbQueries.selectById +
        database.userDeviceStatusDbQueries.selectAll})
  }

  public override fun removeById(Id: String) {
    driver.execute(1686211397, """
        |DELETE FROM UserDeviceStatusDb
        |WHERE Id = ?
        """.trimMargin(), 1) {
          bindString(1, Id)
        }
    // Both lists are notified, so every selectById query re-runs whatever Id it was built for.
    notifyQueries(1686211397, {database.userDeviceStatusDbQueries.selectById +
        database.userDeviceStatusDbQueries.selectAll})
  }

  public override fun selectAll(): Query<UserDeviceStatusDb> = selectAll { Id, hasReachedLimit,
      maxNumberDevice ->
    UserDeviceStatusDb(
      Id,
      hasReachedLimit,
      maxNumberDevice
    )
  }

  /**
   * Reading back, only 1 maps to true: a stored 0, or any other number such as 2, gives false, and
   * NULL stays null. toInt keeps only the low 32 bits, so a stored value above Int.MAX_VALUE would
   * not come back unchanged.
   */
  public override fun <T : Any> selectAll(mapper: (
    Id: String,
    hasReachedLimit: Boolean?,
    maxNumberDevice: Int?
  ) -> T): Query<T> = Query(-588652458, selectAll, driver, "UserDeviceStatusDb.sq", "selectAll",
      """
  |SELECT *
  |FROM UserDeviceStatusDb
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.toInt()
    )
  }

  /**
   * Id_ keeps the lambda parameter from shadowing the Id argument.
   */
  public override fun selectById(Id: String): Query<UserDeviceStatusDb> = selectById(Id) { Id_,
      hasReachedLimit, maxNumberDevice ->
    UserDeviceStatusDb(
      Id_,
      hasReachedLimit,
      maxNumberDevice
    )
  }

  public override fun <T : Any> selectById(Id: String, mapper: (
    Id: String,
    hasReachedLimit: Boolean?,
    maxNumberDevice: Int?
  ) -> T): Query<T> = SelectByIdQuery(Id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.toInt()
    )
  }

  /**
   * Registers under selectById so that writes reach it, and binds its Id anew each time execute
   * runs, so a re-run after a write reads current data.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val Id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1068315715, """
    |SELECT * FROM UserDeviceStatusDb
    |WHERE Id = ?
    """.trimMargin(), 1) {
      bindString(1, Id)
    }

    public override fun toString(): String = "UserDeviceStatusDb.sq:selectById"
  }
}
