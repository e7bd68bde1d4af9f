/*
 * Stores, replaces, deletes and reads rows of the ConfigurationDb table through a SqlDriver,
 * translating between the ConfigurationDb model and positional SQL columns. Each write runs one
 * statement and then calls notifyQueries with both listener lists, so any live selectAll or
 * selectById Query re-runs and sees the change. Reads return lazy Query objects whose cursor
 * mapper turns columns into Kotlin values by index. Nullable booleans are stored as 0/1 integers
 * and Int fields as Longs. The INSERT binds and the cursor reads both depend on the table's column
 * order, because the SQL uses positional VALUES and SELECT *.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ConfigurationDb
import com.beldeto.swdk.database.models.ConfigurationDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * The database reference is used only to reach the configurationDbQueries listener lists when
 * notifying after a write. TransacterImpl(driver) supplies the transaction support behind
 * notifyQueries.
 */
internal class ConfigurationDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ConfigurationDbQueries {
  /**
   * Holds every live Query created through selectById, because SelectByIdQuery passes this list to
   * its Query superclass. As a copy-on-write list, a query can register or unregister while
   * notifyQueries is iterating without disturbing that loop.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds the live selectAll queries. The Query built in selectAll(mapper) receives this list, and
   * every write method notifies it.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * INSERT OR REPLACE means a row that breaks a uniqueness constraint is deleted and replaced
   * rather than failing. The statement has no column list, so the 40 values must follow the
   * table's declared column order.
   */
  public override fun insert(db: ConfigurationDb) {
    // The same integer identifier goes to the driver and to notifyQueries. The trailing 40 is the
    // parameter count and must equal the number of placeholders.
    driver.execute(-1328294965,
        """INSERT OR REPLACE INTO ConfigurationDb
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(),
        40) {
          bindString(1, db.id)
          // Nullable Boolean becomes 1L, 0L or SQL NULL. For example, true binds 1, false binds 0
          // and null binds NULL, so a null survives the round trip back to null.
          bindLong(2, db.leashing?.let { if (it) 1L else 0L })
          bindLong(3, db.hybrid?.let { if (it) 1L else 0L })
          bindLong(4, db.openAuto?.let { if (it) 1L else 0L })
          bindString(5, db.leashingUUID)
          bindLong(6, db.leashingPower)
          bindLong(7, db.shake?.let { if (it) 1L else 0L })
          bindLong(8, db.accessFeedback)
          // antiPassBack is the only REAL column, bound as a Double and read back with
          // getDouble(8).
          bindDouble(9, db.antiPassBack)
          bindLong(10, db.bleConnectionTimeout)
          bindString(11, db.dBVersion)
          bindString(12, db.beaconUUID)
          bindString(13, db.apiUrl)
          bindString(14, db.serverUrl)
          bindString(15, db.endpointVersion)
          bindString(16, db.mobileDbVersion)
          bindString(17, db.gClientId)
          bindLong(18, db.autoStartBaseOnLocation?.let { if (it) 1L else 0L })
          bindLong(19, db.showNotificationForMesh?.let { if (it) 1L else 0L })
          bindLong(20,
              db.showNotificationWhenWakeupFromBeacon?.let { if (it) 1L else 0L })
          bindString(21, db.hardware)
          bindLong(22, db.bleLeashingMaxConnections)
          bindLong(23, db.leashingV3Interval)
          bindLong(24, db.enableUniversalCredentials?.let { if (it) 1L else 0L })
          bindString(25, db.passcodeType)
          bindLong(26, db.developerMode?.let { if (it) 1L else 0L })
          bindLong(27, db.shouldShowTutorial?.let { if (it) 1L else 0L })
          bindLong(28, db.bleFailedAttemps)
          bindLong(29, db.analyticLog?.let { if (it) 1L else 0L })
          bindLong(30, db.localPushNotification?.let { if (it) 1L else 0L })
          bindLong(31, db.universalOrgId)
          bindLong(32, db.advertiseSapLocalName?.let { if (it) 1L else 0L })
          bindLong(33, db.enableAuthV2?.let { if (it) 1L else 0L })
          bindLong(34, db.enableAuthV2Noti?.let { if (it) 1L else 0L })
          bindLong(35, db.enableAuthTime?.let { if (it) 1L else 0L })
          // These three Int fields are widened to Long because the driver binds only Long
          // integers. For example, tapIn = 3 binds 3L, and the read path narrows it with toInt().
          bindLong(36, db.proximityLevelToAutoActivateCredential?.toLong())
          bindLong(37, db.tapIn?.toLong())
          bindLong(38, db.tapOut?.toLong())
          bindString(39, db.appVersion)
          bindString(40, db.appBuildNumber)
        }
    // The lambda concatenates both listener lists, so all open selectById and selectAll queries
    // re-run after the write. This happens even when their rows were not touched.
    notifyQueries(-1328294965, {database.configurationDbQueries.selectById +
        database.configurationDbQueries.selectAll})
  }

  public override fun removeAll() {
    // The delete has no placeholders, so the parameter count is 0 and no binder block is given. It
    // empties the table, and both query lists are still notified.
    driver.execute(-34699221, """DELETE FROM ConfigurationDb""", 0)
    notifyQueries(-34699221, {database.configurationDbQueries.selectById +
        database.configurationDbQueries.selectAll})
  }

  public override fun removeById(id: String) {
    // Deletes only rows whose id equals the argument. When nothing matches, the table is
    // unchanged, but listeners are still notified.
    driver.execute(-1075634552, """
    |DELETE FROM ConfigurationDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-1075634552, {database.configurationDbQueries.selectById +
        database.configurationDbQueries.selectAll})
  }

  /**
   * Supplies a mapper that rebuilds ConfigurationDb from the 40 values, passing each argument by
   * position. Its parameter names need not match the mapper's declared names.
   */
  public override fun selectAll(): Query<ConfigurationDb> = selectAll { id, leashing, hybrid,
      openAuto, leashingUUID, leashingPower, shake, accessFeedback, antiPassBack,
      bleConnectionTimeout, dbVersion, beaconUUID, apiUrl, serverUrl, endpointVersion,
      mobileDbVersion, gClientId, autoStartBaseOnLocation, showNotificationForMesh,
      showNotificationWhenWakeupFromBeacon, hardware, bleLeashingMaxConnections, leashingV3Interval,
      enableUniversalCredentials, passcodeType, developerMode, shouldShowTutorial, bleFailedAttemps,
      analyticLog, localPushNotification, universalOrgId, advertiseSapLocalName, enableAuthV2,
      enableAuthV2Noti, enableAuthTime, proximityLevelToAutoActivateCredential, tapIn, tapOut,
      appVersion, appBuildNumber ->
    ConfigurationDb(
      id,
      leashing,
      hybrid,
      openAuto,
      leashingUUID,
      leashingPower,
      shake,
      accessFeedback,
      antiPassBack,
      bleConnectionTimeout,
      dbVersion,
      beaconUUID,
      apiUrl,
      serverUrl,
      endpointVersion,
      mobileDbVersion,
      gClientId,
      autoStartBaseOnLocation,
      showNotificationForMesh,
      showNotificationWhenWakeupFromBeacon,
      hardware,
      bleLeashingMaxConnections,
      leashingV3Interval,
      enableUniversalCredentials,
      passcodeType,
      developerMode,
      shouldShowTutorial,
      bleFailedAttemps,
      analyticLog,
      localPushNotification,
      universalOrgId,
      advertiseSapLocalName,
      enableAuthV2,
      enableAuthV2Noti,
      enableAuthTime,
      proximityLevelToAutoActivateCredential,
      tapIn,
      tapOut,
      appVersion,
      appBuildNumber
    )
  }

  /**
   * Returns a Query that does nothing until the caller executes it. Then it runs SELECT * and
   * applies the mapper to every row. Because the Query is registered in the selectAll list, writes
   * notify it so observers can re-run it.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    leashing: Boolean?,
    hybrid: Boolean?,
    openAuto: Boolean?,
    leashingUUID: String?,
    leashingPower: Long?,
    shake: Boolean?,
    accessFeedback: Long?,
    antiPassBack: Double?,
    bleConnectionTimeout: Long?,
    DBVersion: String?,
    beaconUUID: String?,
    apiUrl: String?,
    serverUrl: String?,
    endpointVersion: String?,
    mobileDbVersion: String?,
    gClientId: String?,
    autoStartBaseOnLocation: Boolean?,
    showNotificationForMesh: Boolean?,
    showNotificationWhenWakeupFromBeacon: Boolean?,
    hardware: String?,
    bleLeashingMaxConnections: Long?,
    leashingV3Interval: Long?,
    enableUniversalCredentials: Boolean?,
    passcodeType: String?,
    developerMode: Boolean?,
    shouldShowTutorial: Boolean?,
    bleFailedAttemps: Long?,
    analyticLog: Boolean?,
    localPushNotification: Boolean?,
    universalOrgId: Long?,
    advertiseSapLocalName: Boolean?,
    enableAuthV2: Boolean?,
    enableAuthV2Noti: Boolean?,
    enableAuthTime: Boolean?,
    proximityLevelToAutoActivateCredential: Int?,
    tapIn: Int?,
    tapOut: Int?,
    appVersion: String?,
    appBuildNumber: String?
  ) -> T): Query<T> = Query(1261918387,
      selectAll, driver, "ConfigurationDb.sq", "selectAll", """SELECT * FROM ConfigurationDb""") {
      // Cursor indexes are zero-based, so column k here matches bind index k+1 in insert. The id
      // uses !!, so a NULL id throws. Boolean columns map to true only when the stored value is
      // exactly 1: 1 gives true, 0 or 2 give false, and NULL gives null.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.let { it == 1L },
      cursor.getLong(3)?.let { it == 1L },
      cursor.getString(4),
      cursor.getLong(5),
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7),
      cursor.getDouble(8),
      cursor.getLong(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getLong(17)?.let { it == 1L },
      cursor.getLong(18)?.let { it == 1L },
      cursor.getLong(19)?.let { it == 1L },
      cursor.getString(20),
      cursor.getLong(21),
      cursor.getLong(22),
      cursor.getLong(23)?.let { it == 1L },
      cursor.getString(24),
      cursor.getLong(25)?.let { it == 1L },
      cursor.getLong(26)?.let { it == 1L },
      cursor.getLong(27),
      cursor.getLong(28)?.let { it == 1L },
      cursor.getLong(29)?.let { it == 1L },
      cursor.getLong(30),
      cursor.getLong(31)?.let { it == 1L },
      cursor.getLong(32)?.let { it == 1L },
      cursor.getLong(33)?.let { it == 1L },
      cursor.getLong(34)?.let { it == 1L },
      cursor.getLong(35)?.toInt(),
      cursor.getLong(36)?.toInt(),
      cursor.getLong(37)?.toInt(),
      cursor.getString(38),
      cursor.getString(39)
    )
  }

  /**
   * Same ConfigurationDb-building mapper as selectAll(), with the first parameter named id_ so it
   * does not shadow the id argument being searched for.
   */
  public override fun selectById(id: String): Query<ConfigurationDb> = selectById(id) { id_,
      leashing, hybrid, openAuto, leashingUUID, leashingPower, shake, accessFeedback, antiPassBack,
      bleConnectionTimeout, dbVersion, beaconUUID, apiUrl, serverUrl, endpointVersion,
      mobileDbVersion, gClientId, autoStartBaseOnLocation, showNotificationForMesh,
      showNotificationWhenWakeupFromBeacon, hardware, bleLeashingMaxConnections, leashingV3Interval,
      enableUniversalCredentials, passcodeType, developerMode, shouldShowTutorial, bleFailedAttemps,
      analyticLog, localPushNotification, universalOrgId, advertiseSapLocalName, enableAuthV2,
      enableAuthV2Noti, enableAuthTime, proximityLevelToAutoActivateCredential, tapIn, tapOut,
      appVersion, appBuildNumber ->
    ConfigurationDb(
      id_,
      leashing,
      hybrid,
      openAuto,
      leashingUUID,
      leashingPower,
      shake,
      accessFeedback,
      antiPassBack,
      bleConnectionTimeout,
      dbVersion,
      beaconUUID,
      apiUrl,
      serverUrl,
      endpointVersion,
      mobileDbVersion,
      gClientId,
      autoStartBaseOnLocation,
      showNotificationForMesh,
      showNotificationWhenWakeupFromBeacon,
      hardware,
      bleLeashingMaxConnections,
      leashingV3Interval,
      enableUniversalCredentials,
      passcodeType,
      developerMode,
      shouldShowTutorial,
      bleFailedAttemps,
      analyticLog,
      localPushNotification,
      universalOrgId,
      advertiseSapLocalName,
      enableAuthV2,
      enableAuthV2Noti,
      enableAuthTime,
      proximityLevelToAutoActivateCredential,
      tapIn,
      tapOut,
      appVersion,
      appBuildNumber
    )
  }

  /**
   * Wraps the mapper in a SelectByIdQuery that keeps the requested id. The id is bound again on
   * every execution rather than once. The mapper reads columns exactly as the selectAll mapper
   * does.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id_: String,
    leashing: Boolean?,
    hybrid: Boolean?,
    openAuto: Boolean?,
    leashingUUID: String?,
    leashingPower: Long?,
    shake: Boolean?,
    accessFeedback: Long?,
    antiPassBack: Double?,
    bleConnectionTimeout: Long?,
    DBVersion: String?,
    beaconUUID: String?,
    apiUrl: String?,
    serverUrl: String?,
    endpointVersion: String?,
    mobileDbVersion: String?,
    gClientId: String?,
    autoStartBaseOnLocation: Boolean?,
    showNotificationForMesh: Boolean?,
    showNotificationWhenWakeupFromBeacon: Boolean?,
    hardware: String?,
    bleLeashingMaxConnections: Long?,
    leashingV3Interval: Long?,
    enableUniversalCredentials: Boolean?,
    passcodeType: String?,
    developerMode: Boolean?,
    shouldShowTutorial: Boolean?,
    bleFailedAttemps: Long?,
    analyticLog: Boolean?,
    localPushNotification: Boolean?,
    universalOrgId: Long?,
    advertiseSapLocalName: Boolean?,
    enableAuthV2: Boolean?,
    enableAuthV2Noti: Boolean?,
    enableAuthTime: Boolean?,
    proximityLevelToAutoActivateCredential: Int?,
    tapIn: Int?,
    tapOut: Int?,
    appVersion: String?,
    appBuildNumber: String?
  ) -> T): Query<T> =
      SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.let { it == 1L },
      cursor.getLong(3)?.let { it == 1L },
      cursor.getString(4),
      cursor.getLong(5),
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7),
      cursor.getDouble(8),
      cursor.getLong(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getLong(17)?.let { it == 1L },
      cursor.getLong(18)?.let { it == 1L },
      cursor.getLong(19)?.let { it == 1L },
      cursor.getString(20),
      cursor.getLong(21),
      cursor.getLong(22),
      cursor.getLong(23)?.let { it == 1L },
      cursor.getString(24),
      cursor.getLong(25)?.let { it == 1L },
      cursor.getLong(26)?.let { it == 1L },
      cursor.getLong(27),
      cursor.getLong(28)?.let { it == 1L },
      cursor.getLong(29)?.let { it == 1L },
      cursor.getLong(30),
      cursor.getLong(31)?.let { it == 1L },
      cursor.getLong(32)?.let { it == 1L },
      cursor.getLong(33)?.let { it == 1L },
      cursor.getLong(34)?.let { it == 1L },
      cursor.getLong(35)?.toInt(),
      cursor.getLong(36)?.toInt(),
      cursor.getLong(37)?.toInt(),
      cursor.getString(38),
      cursor.getString(39)
    )
  }

  /**
   * Inner class, so it can reach the outer selectById listener list and driver. Passing selectById
   * to Query registers each instance for refresh after insert, removeById and removeAll.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Called each time the query runs, so the WHERE clause always uses the id captured at
     * construction. A missing id yields an empty cursor rather than an error.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(464805632, """
    |SELECT * FROM ConfigurationDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    /**
     * Fixed label naming the source file and query, identical for every id.
     */
    public override fun toString(): String = "ConfigurationDb.sq:selectById"
  }
}
