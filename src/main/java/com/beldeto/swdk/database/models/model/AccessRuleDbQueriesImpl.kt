/*
 * Implements AccessRuleDbQueries over the twelve-column AccessRuleDb table through a SqlDriver.
 * insert, removeAll and removeById each run one statement and then notify all three listener
 * lists: selectAll, selectAllByIdentitySystem and selectById. Live queries of every kind therefore
 * refresh after any change. Reads return Query objects that map columns by position, turning the
 * two integer flag columns back into Boolean?. The identity-system filter rewrites its SQL so that
 * a null argument matches NULL column values.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AccessRuleDb
import com.beldeto.swdk.database.models.AccessRuleDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AccessRuleDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AccessRuleDbQueries {
  /**
   * Holds the live queries made by SelectByIdQuery, which every write notifies.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds the live queries made by SelectAllByIdentitySystemQuery, whatever identitySystemId each
   * one filters on.
   */
  internal val selectAllByIdentitySystem: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The values are bound by position, so the bind order below must follow the table's column
   * order. INSERT OR REPLACE turns a conflicting insert into an overwrite.
   */
  public override fun insert(db: AccessRuleDb): Unit {
    driver.execute(-1430719307, """
        |INSERT OR REPLACE INTO AccessRuleDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 12) {
          bindString(1, db.id)
          bindString(2, db.activationMethod)
          bindLong(3, db.credentialId)
          bindLong(4, db.credentialSystemId)
          bindLong(5, db.identitySystemId)
          bindString(6, db.geofencing)
          bindString(7, db.action)
          bindString(8, db.tag)
          bindString(9, db.timeSpan)
          bindString(10, db.type)
          // For example, pushToOpen = true binds 1, false binds 0, and null binds NULL.
          bindLong(11, db.pushToOpen?.let { if (it) 1L else 0L })
          bindLong(12, db.openWhenDeviceUnlockOnly?.let { if (it) 1L else 0L })
        }
    // All three lists are notified because any insert can change the results of each query.
    notifyQueries(-1430719307) {database.accessRuleDbQueries.selectAll +
        database.accessRuleDbQueries.selectAllByIdentitySystem +
        database.accessRuleDbQueries.selectById }
  }

  public override fun removeAll(): Unit {
    driver.execute(-1931491583, """DELETE FROM AccessRuleDb""", 0)
    notifyQueries(-1931491583) {database.accessRuleDbQueries.selectAll +
        database.accessRuleDbQueries.selectAllByIdentitySystem +
        database.accessRuleDbQueries.selectById }
  }

  public override fun removeById(id: String): Unit {
    driver.execute(253344370, """
        |DELETE FROM AccessRuleDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(253344370) {database.accessRuleDbQueries.selectAll +
        database.accessRuleDbQueries.selectAllByIdentitySystem +
        database.accessRuleDbQueries.selectById }
  }

  public override fun selectAll(): Query<AccessRuleDb> = selectAll { id, activationMethod, credentialId, credentialSystemId, identitySystemId, geofencing, action, tag, timeSpan, type, pushToOpen, openWhenDeviceUnlockOnly ->
    AccessRuleDb(
      id,
      activationMethod,
      credentialId,
      credentialSystemId,
      identitySystemId,
      geofencing,
      action,
      tag,
      timeSpan,
      type,
      pushToOpen,
      openWhenDeviceUnlockOnly
    )
  }

  /**
   * Column indexes 0 to 11 match the insert's bind positions 1 to 12. A NULL id makes the !!
   * throw. Flag columns read as true only when they hold exactly 1.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    activationMethod: String?,
    credentialId: Long?,
    credentialSystemId: Long?,
    identitySystemId: Long?,
    geofencing: String?,
    action: String?,
    tag: String?,
    timeSpan: String?,
    type: String?,
    pushToOpen: Boolean?,
    openWhenDeviceUnlockOnly: Boolean?
  ) -> T): Query<T> = Query(-634873975, selectAll, driver, "AccessRuleDb.sq", "selectAll", """
  |SELECT *
  |FROM AccessRuleDb
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { it == 1L },
      cursor.getLong(11)?.let { it == 1L }
    )
  }

  /**
   * identitySystemId_ avoids shadowing the method's own identitySystemId parameter.
   */
  public override fun selectAllByIdentitySystem(identitySystemId: Long?): Query<AccessRuleDb> = selectAllByIdentitySystem(identitySystemId) { id, activationMethod, credentialId, credentialSystemId, identitySystemId_, geofencing, action, tag, timeSpan, type, pushToOpen, openWhenDeviceUnlockOnly ->
    AccessRuleDb(
      id,
      activationMethod,
      credentialId,
      credentialSystemId,
      identitySystemId_,
      geofencing,
      action,
      tag,
      timeSpan,
      type,
      pushToOpen,
      openWhenDeviceUnlockOnly
    )
  }

  /**
   * A null identitySystemId is allowed and selects the rows whose column is NULL, as handled in
   * SelectAllByIdentitySystemQuery.
   */
  public override fun <T : Any> selectAllByIdentitySystem(identitySystemId: Long?, mapper: (
    id: String,
    activationMethod: String?,
    credentialId: Long?,
    credentialSystemId: Long?,
    identitySystemId: Long?,
    geofencing: String?,
    action: String?,
    tag: String?,
    timeSpan: String?,
    type: String?,
    pushToOpen: Boolean?,
    openWhenDeviceUnlockOnly: Boolean?
  ) -> T): Query<T> = SelectAllByIdentitySystemQuery(identitySystemId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { it == 1L },
      cursor.getLong(11)?.let { it == 1L }
    )
  }

  /**
   * The mapped id is renamed id_ so it does not clash with the id argument.
   */
  public override fun selectById(id: String): Query<AccessRuleDb> = selectById(id) { id_, activationMethod, credentialId, credentialSystemId, identitySystemId, geofencing, action, tag, timeSpan, type, pushToOpen, openWhenDeviceUnlockOnly ->
    AccessRuleDb(
      id_,
      activationMethod,
      credentialId,
      credentialSystemId,
      identitySystemId,
      geofencing,
      action,
      tag,
      timeSpan,
      type,
      pushToOpen,
      openWhenDeviceUnlockOnly
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    activationMethod: String?,
    credentialId: Long?,
    credentialSystemId: Long?,
    identitySystemId: Long?,
    geofencing: String?,
    action: String?,
    tag: String?,
    timeSpan: String?,
    type: String?,
    pushToOpen: Boolean?,
    openWhenDeviceUnlockOnly: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { it == 1L },
      cursor.getLong(11)?.let { it == 1L }
    )
  }

  /**
   * Keeps the filter value so that each re-run builds the SQL and binds the value again.
   */
  private inner class SelectAllByIdentitySystemQuery<out T : Any>(
    public val identitySystemId: Long?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectAllByIdentitySystem, mapper) {
    /**
     * The SQL text changes with identitySystemId, so no fixed statement number is passed. With
     * null, the clause becomes "identitySystemId IS ?" with NULL bound, which matches rows where
     * the column is NULL. With 5, it becomes "= ?" and matches only rows holding 5. A plain "=
     * NULL" would match no rows at all.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(null, """
    |SELECT *
    |FROM AccessRuleDb
    |WHERE identitySystemId ${ if (identitySystemId == null) "IS" else "=" } ?
    """.trimMargin(), 1) {
      // bindLong takes a Long? and binds NULL when the value is null, which the IS form relies on.
      bindLong(1, identitySystemId)
    }

    public override fun toString(): String = "AccessRuleDb.sq:selectAllByIdentitySystem"
  }

  /**
   * Reruns the id lookup with the stored id each time the selectById listeners are notified.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(1793784554, """
    |SELECT * FROM AccessRuleDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    /**
     * Gives a fixed label made of the file name and the query name.
     */
    public override fun toString(): String = "AccessRuleDb.sq:selectById"
  }
}
