/*
 * Stores, deletes and reads ApplePassDb rows through a SqlDriver, and maps each cursor row of
 * twenty columns into an ApplePassDb or into a type the caller supplies. Each write runs its
 * statement on the driver and then calls notifyQueries with the same identifier. That call tells
 * every live Query in the selectAll and selectById listener lists that its result may be stale.
 * Reads return Query objects rather than rows, so the SQL runs only when the caller executes the
 * query. A Query joins its list once a listener is added, which is how the write methods reach it,
 * and TransacterImpl holds these notifications back until an open transaction ends.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ApplePassDb
import com.beldeto.swdk.database.models.ApplePassDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Keeps no row data itself: driver runs every statement, and database is used only to reach the
 * listener lists named in each notifyQueries call.
 */
internal class ApplePassDbQueriesImpl(
        private val database: AppDatabaseImpl,
        private val driver: SqlDriver
) : TransacterImpl(driver), ApplePassDbQueries {
  /**
   * Holds the queries built by selectById that currently have listeners. It is a copy-on-write
   * list, so iterating it during a notification does not fail when a listener is added or removed
   * at the same time.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Plays the same role for queries built by selectAll. Both lists are notified after every write,
   * because any insert or delete can change either result.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Writes all twenty fields of db. With INSERT OR REPLACE, a row that clashes with an existing
   * one on a primary or unique key is deleted and the new one inserted, so two calls with the same
   * key leave one row holding the later values.
   */
  override fun insert(db: ApplePassDb) {
    // The VALUES list names no columns, so binding is positional: index 1 fills the table's first
    // declared column, and the bind calls below must follow the table's column order exactly. The
    // trailing 20 is the parameter count.
    driver.execute(-466801184, """INSERT OR REPLACE INTO ApplePassDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(),
        20) {
          bindString(1, db.id)
          bindString(2, db.appleAccessUuid)
          bindString(3, db.appleDeviceId)
          // The bind calls accept nullable values, so a null field is stored as SQL NULL.
          bindLong(4, db.applePassKey)
          bindString(5, db.appleUserId)
          bindString(6, db.appPackageName)
          bindLong(7, db.createdDate)
          bindString(8, db.deviceType)
          bindString(9, db.deviceUdid)
          bindString(10, db.hardware)
          bindLong(11, db.lastUsedDatetime)
          bindLong(12, db.modified)
          bindString(13, db.operatingSystem)
          bindString(14, db.provisioningBundleId)
          bindString(15, db.provisioningCredentialIdentifier)
          bindString(16, db.referenceId)
          bindString(17, db.state)
          bindString(18, db.tci)
          bindLong(19, db.userKey)
          bindString(20, db.xpod)
        }
    // Runs only after the statement has executed. Inside a transaction the notification waits
    // until the transaction completes; otherwise every listening selectAll and selectById query is
    // told at once to query again.
    notifyQueries(-466801184) {
      database.applePassDbQueries.selectAll + database.applePassDbQueries.selectById
    }
  }

  override fun removeAll() {
    // Deletes every row with no bound parameters, and the lists are notified even when the table
    // was already empty.
    driver.execute(-1998030346, """DELETE FROM ApplePassDb""", 0)
    notifyQueries(-1998030346) {
      database.applePassDbQueries.selectAll + database.applePassDbQueries.selectById
    }
  }

  /**
   * An id that matches no row deletes nothing, yet listeners are still notified, so they run again
   * and get the same result.
   */
  override fun removeById(id: String) {
    driver.execute(-1809357283, """
    |DELETE FROM ApplePassDb
    |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-1809357283) {
      database.applePassDbQueries.selectAll + database.applePassDbQueries.selectById
    }
  }

  /**
   * Passes the mapper's twenty arguments straight to the ApplePassDb constructor in column order.
   */
  override fun selectAll(): Query<ApplePassDb> = selectAll { id, appleAccessUuid, appleDeviceId,
      applePassKey, appleUserId, appPackageName, createdDate, deviceType, deviceUdid, hardware,
      lastUsedDatetime, modified, operatingSystem, provisioningBundleId,
      provisioningCredentialIdentifier, referenceId, state, tci, userKey, xpod ->
    ApplePassDb(
        id,
        appleAccessUuid,
        appleDeviceId,
        applePassKey,
        appleUserId,
        appPackageName,
        createdDate,
        deviceType,
        deviceUdid,
        hardware,
        lastUsedDatetime,
        modified,
        operatingSystem,
        provisioningBundleId,
        provisioningCredentialIdentifier,
        referenceId,
        state,
        tci,
        userKey,
        xpod
    )
  }

  /**
   * Reads columns by index 0 to 19 in the order SELECT * returns them, so the table's column order
   * decides which value lands in which parameter. Column 0 is forced non-null with !!, so a row
   * with a null id throws when mapped; the other nineteen may be null. Registering this Query in
   * selectAll lets insert and both remove methods reach it.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    appleAccessUuid: String?,
    appleDeviceId: String?,
    applePassKey: Long?,
    appleUserId: String?,
    appPackageName: String?,
    createdDate: Long?,
    deviceType: String?,
    deviceUdid: String?,
    hardware: String?,
    lastUsedDatetime: Long?,
    modified: Long?,
    operatingSystem: String?,
    provisioningBundleId: String?,
    provisioningCredentialIdentifier: String?,
    referenceId: String?,
    state: String?,
    tci: String?,
    userKey: Long?,
    xpod: String?
  ) -> T): Query<T> = Query(-701412738, selectAll, driver, "ApplePassDb.sq", "selectAll",
      "SELECT * FROM ApplePassDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getLong(18),
      cursor.getString(19)
    )
  }

  /**
   * Uses the same mapping as selectAll(), but the lambda names its first parameter id_ so that it
   * does not shadow the id being searched for.
   */
  override fun selectById(id: String): Query<ApplePassDb> = selectById(id) { id_,
      appleAccessUuid, appleDeviceId, applePassKey, appleUserId, appPackageName, createdDate,
      deviceType, deviceUdid, hardware, lastUsedDatetime, modified, operatingSystem,
      provisioningBundleId, provisioningCredentialIdentifier, referenceId, state, tci, userKey,
      xpod ->
    ApplePassDb(
        id_,
        appleAccessUuid,
        appleDeviceId,
        applePassKey,
        appleUserId,
        appPackageName,
        createdDate,
        deviceType,
        deviceUdid,
        hardware,
        lastUsedDatetime,
        modified,
        operatingSystem,
        provisioningBundleId,
        provisioningCredentialIdentifier,
        referenceId,
        state,
        tci,
        userKey,
        xpod
    )
  }

  /**
   * Maps indexes to parameters the same way as the selectAll mapper. The id is captured by
   * SelectByIdQuery and bound only when the query executes, so the result is either empty or the
   * rows whose id equals it.
   */
  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    appleAccessUuid: String?,
    appleDeviceId: String?,
    applePassKey: Long?,
    appleUserId: String?,
    appPackageName: String?,
    createdDate: Long?,
    deviceType: String?,
    deviceUdid: String?,
    hardware: String?,
    lastUsedDatetime: Long?,
    modified: Long?,
    operatingSystem: String?,
    provisioningBundleId: String?,
    provisioningCredentialIdentifier: String?,
    referenceId: String?,
    state: String?,
    tci: String?,
    userKey: Long?,
    xpod: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getLong(18),
      cursor.getString(19)
    )
  }

  /**
   * Needs its own Query subclass because its SQL takes a bound parameter. It joins the selectById
   * list, and each execute call runs the statement again with the stored id, which is what happens
   * after a notification.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Only the bound parameter differs between calls, so the SQL text and its identifier stay the
     * same for every id value.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-268917099, """
    |SELECT * FROM ApplePassDb
    |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }

    /**
     * Reports the source file and query name, not the id being searched.
     */
    override fun toString(): String = "ApplePassDb.sq:selectById"
  }
}
