/*
 * Stores and reads device settings rows in a single SQLDelight table through a SqlDriver, binding
 * each of the 27 columns by position. Each write (insert, removeAll, removeById) runs one
 * statement and then notifies both registered query lists, so live Query objects can re-execute.
 * Each read builds a Query whose mapper turns cursor columns back into Kotlin types: 0/1 longs
 * become Booleans, and some longs are narrowed to Int. The INSERT has no column list and the
 * SELECTs use *, so the binding order, the cursor indices and the table's column order must all
 * agree.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.DeviceSettingsDb
import com.beldeto.swdk.database.models.DeviceSettingsDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Takes the database object so it can reach the query lists through deviceSettingsDbQueries, and
 * takes the driver to run SQL. Transaction support comes from TransacterImpl.
 */
internal class DeviceSettingsDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), DeviceSettingsDbQueries {
  /**
   * Registry of queries created by selectById. SelectByIdQuery hands this list to Query's
   * constructor, and notifyQueries walks it after each write so their listeners learn the data
   * changed.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registry of queries created by selectAll. The Query factory call in the generic selectAll
   * registers against it, and each write below notifies it.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * INSERT OR REPLACE makes SQLite delete any row that conflicts on a unique constraint before
   * inserting this one. Nullable Booleans are bound as 1 for true, 0 for false and SQL NULL for
   * null. For example, leashingMode = false binds 0L to slot 7.
   */
  override fun insert(db: DeviceSettingsDb) {
    // The trailing 27 is the parameter count and must equal the number of ? placeholders. The same
    // integer identifier is passed to notifyQueries below.
    driver.execute(-1620174514, """INSERT OR REPLACE INTO DeviceSettingsDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 27) {
          bindString(1, db.id)
          bindString(2, db.apiUrl)
          bindString(3, db.appVersion)
          // A nullable Int is widened to Long for binding, and null stays NULL.
          bindLong(4, db.backgroundAcessFeedback?.toLong())
          bindString(5, db.beaconUUID)
          bindString(6, db.deviceToken)
          bindLong(7, db.leashingMode?.let { if (it) 1L else 0L })
          // leashingModePower is already Long?, so no conversion is needed, unlike the Int
          // columns.
          bindLong(8, db.leashingModePower)
          bindString(9, db.license)
          bindLong(10, db.logLevel?.toLong())
          bindLong(11, db.multiRegion?.let { if (it) 1L else 0L })
          bindLong(12, db.openAuto?.let { if (it) 1L else 0L })
          bindLong(13, db.orientation?.toLong())
          bindLong(14, db.powerOpen?.let { if (it) 1L else 0L })
          bindLong(15, db.recheckLicense)
          bindLong(16, db.recheckPrivacyPolicy)
          // Slot 17 is the only REAL column. It is read back with getDouble(16).
          bindDouble(17, db.reopenDoor)
          bindString(18, db.serverUrl)
          bindLong(19, db.shakeBackground?.let { if (it) 1L else 0L })
          bindLong(20, db.proximityLevelToAutoActivateCredential?.toLong())
          bindLong(21, db.tapIn?.toLong())
          bindLong(22, db.tapOut?.toLong())
          bindLong(23, db.developerMode?.let { if (it) 1L else 0L })
          bindString(24, db.endpointVersion)
          bindLong(25, db.enableUniversal?.let { if (it) 1L else 0L })
          bindString(26, db.passCodeType)
          bindLong(27, db.autoStartNearSensor?.let { if (it) 1L else 0L })
        }
    // Both lists are notified whichever row was written, so every open selectAll and selectById
    // query is told to refresh.
    notifyQueries(-1620174514) { database.deviceSettingsDbQueries.selectAll +
        database.deviceSettingsDbQueries.selectById }
  }

  override fun removeAll() {
    // Removes every row and binds no parameters. On an empty table nothing changes, but listeners
    // are still notified.
    driver.execute(1890430920, """DELETE FROM DeviceSettingsDb""", 0)
    notifyQueries(1890430920) { database.deviceSettingsDbQueries.selectAll +
        database.deviceSettingsDbQueries.selectById }
  }

  /**
   * Deletes the rows whose id equals the argument. If none match, no error is raised and
   * notification still happens.
   */
  override fun removeById(id: String): Unit {
    driver.execute(-1526142325, """
    |DELETE FROM DeviceSettingsDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-1526142325) { database.deviceSettingsDbQueries.selectAll +
        database.deviceSettingsDbQueries.selectById }
  }

  /**
   * Convenience overload that passes the DeviceSettingsDb constructor as the mapper, so each row
   * becomes one data object in column order.
   */
  override fun selectAll(): Query<DeviceSettingsDb> = selectAll { id, apiUrl, appVersion,
      backgroundAcessFeedback, beaconUUID, deviceToken, leashingMode, leashingModePower, license,
      logLevel, multiRegion, openAuto, orientation, powerOpen, recheckLicense, recheckPrivacyPolicy,
      reopenDoor, serverUrl, shakeBackground, proximityLevelToAutoActivateCredential, tapIn, tapOut,
      developerMode, endpointVersion, enableUniversal, passCodeType, autoStartNearSensor ->
    DeviceSettingsDb(
      id,
      apiUrl,
      appVersion,
      backgroundAcessFeedback,
      beaconUUID,
      deviceToken,
      leashingMode,
      leashingModePower,
      license,
      logLevel,
      multiRegion,
      openAuto,
      orientation,
      powerOpen,
      recheckLicense,
      recheckPrivacyPolicy,
      reopenDoor,
      serverUrl,
      shakeBackground,
      proximityLevelToAutoActivateCredential,
      tapIn,
      tapOut,
      developerMode,
      endpointVersion,
      enableUniversal,
      passCodeType,
      autoStartNearSensor
    )
  }

  /**
   * Cursor indices run from 0 to 26 in table order. getString(0)!! throws if a row's id is NULL. A
   * Boolean column reads true only when its stored value is exactly 1, so a stored 2 maps to false
   * and NULL maps to null. Int columns go through Long.toInt(), which truncates values outside the
   * Int range.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    apiUrl: String?,
    appVersion: String?,
    backgroundAcessFeedback: Int?,
    beaconUUID: String?,
    deviceToken: String?,
    leashingMode: Boolean?,
    leashingModePower: Long?,
    license: String?,
    logLevel: Int?,
    multiRegion: Boolean?,
    openAuto: Boolean?,
    orientation: Int?,
    powerOpen: Boolean?,
    recheckLicense: Long?,
    recheckPrivacyPolicy: Long?,
    reopenDoor: Double?,
    serverUrl: String?,
    shakeBackground: Boolean?,
    proximityLevelToAutoActivateCredential: Int?,
    tapIn: Int?,
    tapOut: Int?,
    developerMode: Boolean?,
    endpointVersion: String?,
    enableUniversal: Boolean?,
    passCodeType: String?,
    autoStartNearSensor: Boolean?
  ) -> T): Query<T> = Query(-1107918768, selectAll, driver, "DeviceSettingsDb.sq", "selectAll",
      """SELECT * FROM DeviceSettingsDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3)?.toInt(),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7),
      cursor.getString(8),
      cursor.getLong(9)?.toInt(),
      cursor.getLong(10)?.let { it == 1L },
      cursor.getLong(11)?.let { it == 1L },
      cursor.getLong(12)?.toInt(),
      cursor.getLong(13)?.let { it == 1L },
      cursor.getLong(14),
      cursor.getLong(15),
      cursor.getDouble(16),
      cursor.getString(17),
      cursor.getLong(18)?.let { it == 1L },
      cursor.getLong(19)?.toInt(),
      cursor.getLong(20)?.toInt(),
      cursor.getLong(21)?.toInt(),
      cursor.getLong(22)?.let { it == 1L },
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getString(25),
      cursor.getLong(26)?.let { it == 1L }
    )
  }

  /**
   * The lambda's first parameter is named id_ so it does not shadow the id argument. It still
   * receives the id read from column 0.
   */
  override fun selectById(id: String): Query<DeviceSettingsDb> = selectById(id) { id_, apiUrl,
      appVersion, backgroundAcessFeedback, beaconUUID, deviceToken, leashingMode, leashingModePower,
      license, logLevel, multiRegion, openAuto, orientation, powerOpen, recheckLicense,
      recheckPrivacyPolicy, reopenDoor, serverUrl, shakeBackground,
      proximityLevelToAutoActivateCredential, tapIn, tapOut, developerMode, endpointVersion,
      enableUniversal, passCodeType, autoStartNearSensor ->
    DeviceSettingsDb(
      id_,
      apiUrl,
      appVersion,
      backgroundAcessFeedback,
      beaconUUID,
      deviceToken,
      leashingMode,
      leashingModePower,
      license,
      logLevel,
      multiRegion,
      openAuto,
      orientation,
      powerOpen,
      recheckLicense,
      recheckPrivacyPolicy,
      reopenDoor,
      serverUrl,
      shakeBackground,
      proximityLevelToAutoActivateCredential,
      tapIn,
      tapOut,
      developerMode,
      endpointVersion,
      enableUniversal,
      passCodeType,
      autoStartNearSensor
    )
  }

  /**
   * Uses the same cursor mapping as the generic selectAll, but wraps it in SelectByIdQuery so the
   * id is bound each time the query runs.
   */
  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    apiUrl: String?,
    appVersion: String?,
    backgroundAcessFeedback: Int?,
    beaconUUID: String?,
    deviceToken: String?,
    leashingMode: Boolean?,
    leashingModePower: Long?,
    license: String?,
    logLevel: Int?,
    multiRegion: Boolean?,
    openAuto: Boolean?,
    orientation: Int?,
    powerOpen: Boolean?,
    recheckLicense: Long?,
    recheckPrivacyPolicy: Long?,
    reopenDoor: Double?,
    serverUrl: String?,
    shakeBackground: Boolean?,
    proximityLevelToAutoActivateCredential: Int?,
    tapIn: Int?,
    tapOut: Int?,
    developerMode: Boolean?,
    endpointVersion: String?,
    enableUniversal: Boolean?,
    passCodeType: String?,
    autoStartNearSensor: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3)?.toInt(),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7),
      cursor.getString(8),
      cursor.getLong(9)?.toInt(),
      cursor.getLong(10)?.let { it == 1L },
      cursor.getLong(11)?.let { it == 1L },
      cursor.getLong(12)?.toInt(),
      cursor.getLong(13)?.let { it == 1L },
      cursor.getLong(14),
      cursor.getLong(15),
      cursor.getDouble(16),
      cursor.getString(17),
      cursor.getLong(18)?.let { it == 1L },
      cursor.getLong(19)?.toInt(),
      cursor.getLong(20)?.toInt(),
      cursor.getLong(21)?.toInt(),
      cursor.getLong(22)?.let { it == 1L },
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getString(25),
      cursor.getLong(26)?.let { it == 1L }
    )
  }

  /**
   * An inner class so it can reach the outer driver and the selectById registry. It keeps the id
   * so every execute, including re-runs after a notification, binds the same value.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Runs the SELECT anew on each call and returns a fresh cursor. Results are not cached here.
     */
    override fun execute(): SqlCursor = driver.executeQuery(14297859,
        """
    |SELECT * FROM DeviceSettingsDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    /**
     * Labels the query by its .sq file and query name, matching the strings passed for selectAll.
     */
    override fun toString(): String = "DeviceSettingsDb.sq:selectById"
  }
}
