/*
 * Saves, deletes and reads rows of the SensorDb table through a SqlDriver, turning each 49-column
 * row to and from a SensorDb value. Each write runs one SQL statement and then calls notifyQueries
 * on all three listener lists, so every live Query built by the read methods is told to re-run.
 * Each read comes in two forms: one takes a mapper lambda that receives the typed column values,
 * and one passes a mapper that builds a SensorDb. Because values are bound and read by position,
 * the order of the table's columns must match the bind indices in insert and the cursor indices in
 * the readers.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.SensorDb
import com.beldeto.swdk.database.models.SensorDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * SensorDb returns the model class generated or the corresponding model class in the parameter
 */
internal class SensorDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SensorDbQueries {
  /**
   * Listener list for queries made by selectById; each SelectByIdQuery passes it to the Query
   * constructor, and every write method notifies it. The list is copy-on-write, so a notification
   * can iterate it while listeners are added or removed.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listener list for queries made by selectAll; the Query built in the generic selectAll
   * registers here, and all three write methods notify it.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listener list for queries made by selectAllByCsId through SelectAllByCsIdQuery; notified after
   * every insert, removeAll and removeById.
   */
  internal val selectAllByCsId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Writes one sensor row. INSERT OR REPLACE means that when the new row clashes with a
   * primary-key or unique constraint, SQLite deletes the old row and stores this one, so calling
   * insert twice with the same key updates the row instead of failing.
   */
  override fun insert(db: SensorDb) {
    // VALUES has no column list, so the 49 placeholders fill the table's columns in declared
    // order, and the final 49 must equal the number of placeholders. The integer first argument is
    // the key the driver uses for this statement, and notifyQueries below reuses the same key.
    driver.execute(-579769617, """INSERT OR REPLACE INTO SensorDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 49) {
          // Bind indices start at 1, while the cursor readers in the select methods count columns
          // from 0, so column n here is read back as index n-1.
          bindString(1, db.id)
          bindLong(2, db.cardSystemId)
          bindLong(3, db.sensorId)
          bindString(4, db.name)
          bindString(5, db.friendlyName)
          bindString(6, db.serial)
          // Int fields are widened to Long because SQLite stores integers as 64-bit; a null field
          // stays null and is bound as SQL NULL.
          bindLong(7, db.hardwareType?.toLong())
          bindLong(8, db.lastConfigTime)
          bindLong(9, db.oldConfigTime)
          bindLong(10, db.readNameTime)
          bindString(11, db.identifier)
          bindString(12, db.helperIdentifier)
          // Nullable Booleans are stored as three states: null binds NULL, true binds 1 and false
          // binds 0. The readers turn them back with it == 1L, so a NULL column reads as null.
          bindLong(13, if (db.enableAuthenWithUniversal == null) null else if (db.enableAuthenWithUniversal) 1L else 0L)
          bindLong(14, db.responseMode?.toLong())
          bindLong(15, db.helperResponseMode?.toLong())
          bindString(16, db.version)
          bindLong(17, db.txPower?.toLong())
          bindString(18, db.accessibleCardSystemIDs)
          bindString(19, db.bleBootLoaderVersion)
          bindString(20, db.secondChipBootLoaderVersion)
          bindLong(21, db.hidRModuleOutput?.toLong())
          bindLong(22, if (db.blePushToOpen == null) null else if (db.blePushToOpen) 1L else 0L)
          bindLong(23, db.tapInOutDistance?.toLong())
          bindString(24, db.wifiVersion)
          bindLong(25, if (db.leashingEnable == null) null else if (db.leashingEnable) 1L else 0L)
          bindLong(26, db.mifareSectorsToRead?.toLong())
          bindString(27, db.extenderReaderData)
          bindLong(28, db.keypadFormatType?.toLong())
          bindLong(29, db.pinMaxDaysStore?.toLong())
          bindString(30, db.secondChipVersion)
          bindString(31, db.deviceSerialNumber)
          bindLong(32, db.batteryLevel?.toLong())
          bindLong(33, if (db.batteryLevelWarning == null) null else if (db.batteryLevelWarning) 1L else 0L)
          bindLong(34, db.peripheralId?.toLong())
          // antiPassback is the only column bound as a double; the readers get it back with
          // getDouble(34), so changing its type means changing both sides.
          bindDouble(35, db.antiPassback)
          bindString(36, db.ecoBadgeSerialNumber)
          bindString(37, db.antennaMacAddress)
          bindString(38, db.firmwareInfo)
          bindString(39, db.advertisement)
          bindString(40, db.masterIdentifier)
          bindLong(41, if (db.enableWifiConfig == null) null else if (db.enableWifiConfig) 1L else 0L)
          bindLong(42, db.wifiType?.toLong())
          bindString(43, db.wifiName)
          bindLong(44, if (db.useWifiExternalAntenna == null) null else if (db.useWifiExternalAntenna) 1L else 0L)
          bindString(45, db.wifiMacAddress)
          bindString(46, db.factoryConfig)
          bindString(47, db.hidRouterVersion)
          bindString(48, db.hidSamVersion)
          bindLong(49, if (db.allowEmergencyKeypadAccess == null) null else if (db.allowEmergencyKeypadAccess) 1L else 0L)
        }
    // After the insert, all three listener lists are notified, because a new or replaced row can
    // change the results of selectById, selectAll and selectAllByCsId. Inside a transaction the
    // notification is held until the transaction commits.
    notifyQueries(-579769617) { database.sensorDbQueries.selectAllByCsId +
        database.sensorDbQueries.selectById + database.sensorDbQueries.selectAll }
  }

  /**
   * Deletes every sensor row. The statement has no parameters, so no binder is passed. On an empty
   * table nothing is deleted, but the three listener lists are still notified.
   */
  override fun removeAll() {
    driver.execute(-186257785, """DELETE FROM SensorDb""", 0)
    notifyQueries(-186257785) { database.sensorDbQueries.selectAllByCsId +
        database.sensorDbQueries.selectById + database.sensorDbQueries.selectAll }
  }

  /**
   * Deletes the rows whose id equals the given string. If no row matches, nothing is deleted, yet
   * the listeners are still notified, so live queries re-run either way.
   */
  override fun removeById(id: String) {
    driver.execute(-1478982740, """
        |DELETE FROM SensorDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-1478982740) { database.sensorDbQueries.selectAllByCsId +
        database.sensorDbQueries.selectById + database.sensorDbQueries.selectAll }
  }

  /**
   * Returns every row as a SensorDb by passing the generic selectAll a mapper that hands each
   * column value straight to the SensorDb constructor, in the same order.
   */
  override fun selectAll(): Query<SensorDb> = selectAll { id, cardSystemId, sensorId, name,
      friendlyName, serial, hardwareType, lastConfigTime, oldConfigTime, readNameTime, identifier,
      helperIdentifier, enableAuthenWithUniversal, responseMode, helperResponseMode, version,
      txPower, accessibleCardSystemIDs, bleBootLoaderVersion, secondChipBootLoaderVersion,
      hidRModuleOutput, blePushToOpen, tapInOutDistance, wifiVersion, leashingEnable,
      mifareSectorsToRead, extenderReaderData, keypadFormatType, pinMaxDaysStore,
      secondChipVersion, deviceSerialNumber, batteryLevel, batteryLevelWarning, peripheralId,
      antiPassback, ecoBadgeSerialNumber, antennaMacAddress, firmwareInfo, advertisement,
      masterIdentifier, enableWifiConfig, wifiType, wifiName, useWifiExternalAntenna, wifiMacAddress,
      factoryConfig, hidRouterVersion, hidSamVersion, allowEmergencyKeypadAccess ->
    SensorDb(
      id,
      cardSystemId,
      sensorId,
      name,
      friendlyName,
      serial,
      hardwareType,
      lastConfigTime,
      oldConfigTime,
      readNameTime,
      identifier,
      helperIdentifier,
      enableAuthenWithUniversal,
      responseMode,
      helperResponseMode,
      version,
      txPower,
      accessibleCardSystemIDs,
      bleBootLoaderVersion,
      secondChipBootLoaderVersion,
      hidRModuleOutput,
      blePushToOpen,
      tapInOutDistance,
      wifiVersion,
      leashingEnable,
      mifareSectorsToRead,
      extenderReaderData,
      keypadFormatType,
      pinMaxDaysStore,
      secondChipVersion,
      deviceSerialNumber,
      batteryLevel,
      batteryLevelWarning,
      peripheralId,
      antiPassback,
      ecoBadgeSerialNumber,
      antennaMacAddress,
      firmwareInfo,
      advertisement,
      masterIdentifier,
      enableWifiConfig,
      wifiType,
      wifiName,
      useWifiExternalAntenna,
      wifiMacAddress,
      factoryConfig,
      hidRouterVersion,
      hidSamVersion,
      allowEmergencyKeypadAccess
    )
  }

  /**
   * Builds a Query over SELECT * that is registered in the selectAll list, so notifications from
   * the write methods reach it. The two strings are the file and label used in the query's
   * description. For each row, the lambda reads 49 columns by index and passes them to the mapper.
   * Column 0 is read with !!, so a row whose id is NULL throws NullPointerException. Int columns
   * come back through toInt(), which keeps only the low 32 bits, so 4294967297 reads as 1.
   * Booleans are true only for exactly 1, so a stored 2 reads as false.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    cardSystemId: Long?,
    sensorId: Long?,
    name: String?,
    friendlyName: String?,
    serial: String?,
    hardwareType: Int?,
    lastConfigTime: Long?,
    oldConfigTime: Long?,
    readNameTime: Long?,
    identifier: String?,
    helperIdentifier: String?,
    enableAuthenWithUniversal: Boolean?,
    responseMode: Int?,
    helperResponseMode: Int?,
    version: String?,
    txPower: Int?,
    accessibleCardSystemIDs: String?,
    bleBootLoaderVersion: String?,
    secondChipBootLoaderVersion: String?,
    hidRModuleOutput: Int?,
    blePushToOpen: Boolean?,
    tapInOutDistance: Int?,
    wifiVersion: String?,
    leashingEnable: Boolean?,
    mifareSectorsToRead: Int?,
    extenderReaderData: String?,
    keypadFormatType: Int?,
    pinMaxDaysStore: Int?,
    secondChipVersion: String?,
    deviceSerialNumber: String?,
    batteryLevel: Int?,
    batteryLevelWarning: Boolean?,
    peripheralId: Int?,
    antiPassback: Double?,
    ecoBadgeSerialNumber: String?,
    antennaMacAddress: String?,
    firmwareInfo: String?,
    advertisement: String?,
    masterIdentifier: String?,
    enableWifiConfig: Boolean?,
    wifiType: Int?,
    wifiName: String?,
    useWifiExternalAntenna: Boolean?,
    wifiMacAddress: String?,
    factoryConfig: String?,
    hidRouterVersion: String?,
    hidSamVersion: String?,
    allowEmergencyKeypadAccess: Boolean?
  ) -> T): Query<T> = Query(1110359823, selectAll, driver, "SensorDb.sq", "selectAll", "SELECT * FROM SensorDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)?.toInt(),
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12)?.let { it == 1L },
      cursor.getLong(13)?.toInt(),
      cursor.getLong(14)?.toInt(),
      cursor.getString(15),
      cursor.getLong(16)?.toInt(),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getLong(20)?.toInt(),
      cursor.getLong(21)?.let { it == 1L },
      cursor.getLong(22)?.toInt(),
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getLong(25)?.toInt(),
      cursor.getString(26),
      cursor.getLong(27)?.toInt(),
      cursor.getLong(28)?.toInt(),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getLong(31)?.toInt(),
      cursor.getLong(32)?.let { it == 1L },
      cursor.getLong(33)?.toInt(),
      cursor.getDouble(34),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getLong(40)?.let { it == 1L },
      cursor.getLong(41)?.toInt(),
      cursor.getString(42),
      cursor.getLong(43)?.let { it == 1L },
      cursor.getString(44),
      cursor.getString(45),
      cursor.getString(46),
      cursor.getString(47),
      cursor.getLong(48)?.let { it == 1L }
    )
  }

  /**
   * Returns the rows for one card system as SensorDb values. The lambda's second parameter is
   * named cardSystemId_ so that it does not shadow the method's cardSystemId argument; the value
   * read from the row is the one passed to the constructor.
   */
  override fun selectAllByCsId(cardSystemId: Long?): Query<SensorDb> =
      selectAllByCsId(cardSystemId) { id, cardSystemId_, sensorId, name, friendlyName, serial,
      hardwareType, lastConfigTime, oldConfigTime, readNameTime, identifier, helperIdentifier,
      enableAuthenWithUniversal, responseMode, helperResponseMode, version, txPower,
      accessibleCardSystemIDs, bleBootLoaderVersion, secondChipBootLoaderVersion, hidRModuleOutput,
      blePushToOpen, tapInOutDistance, wifiVersion, leashingEnable, mifareSectorsToRead,
      extenderReaderData, keypadFormatType, pinMaxDaysStore, secondChipVersion, deviceSerialNumber,
      batteryLevel, batteryLevelWarning, peripheralId, antiPassback, ecoBadgeSerialNumber,
      antennaMacAddress, firmwareInfo, advertisement, masterIdentifier, enableWifiConfig, wifiType,
      wifiName, useWifiExternalAntenna, wifiMacAddress, factoryConfig, hidRouterVersion,
      hidSamVersion, allowEmergencyKeypadAccess ->
    SensorDb(
      id,
      cardSystemId_,
      sensorId,
      name,
      friendlyName,
      serial,
      hardwareType,
      lastConfigTime,
      oldConfigTime,
      readNameTime,
      identifier,
      helperIdentifier,
      enableAuthenWithUniversal,
      responseMode,
      helperResponseMode,
      version,
      txPower,
      accessibleCardSystemIDs,
      bleBootLoaderVersion,
      secondChipBootLoaderVersion,
      hidRModuleOutput,
      blePushToOpen,
      tapInOutDistance,
      wifiVersion,
      leashingEnable,
      mifareSectorsToRead,
      extenderReaderData,
      keypadFormatType,
      pinMaxDaysStore,
      secondChipVersion,
      deviceSerialNumber,
      batteryLevel,
      batteryLevelWarning,
      peripheralId,
      antiPassback,
      ecoBadgeSerialNumber,
      antennaMacAddress,
      firmwareInfo,
      advertisement,
      masterIdentifier,
      enableWifiConfig,
      wifiType,
      wifiName,
      useWifiExternalAntenna,
      wifiMacAddress,
      factoryConfig,
      hidRouterVersion,
      hidSamVersion,
      allowEmergencyKeypadAccess
    )
  }

  /**
   * Decodes columns by the same index scheme as selectAll, with the same NULL-id and Boolean
   * rules. The Query comes from SelectAllByCsIdQuery, which builds its SQL each time it runs so
   * that a null cardSystemId can also match rows.
   */
  override fun <T : Any> selectAllByCsId(cardSystemId: Long?, mapper: (
    id: String,
    cardSystemId: Long?,
    sensorId: Long?,
    name: String?,
    friendlyName: String?,
    serial: String?,
    hardwareType: Int?,
    lastConfigTime: Long?,
    oldConfigTime: Long?,
    readNameTime: Long?,
    identifier: String?,
    helperIdentifier: String?,
    enableAuthenWithUniversal: Boolean?,
    responseMode: Int?,
    helperResponseMode: Int?,
    version: String?,
    txPower: Int?,
    accessibleCardSystemIDs: String?,
    bleBootLoaderVersion: String?,
    secondChipBootLoaderVersion: String?,
    hidRModuleOutput: Int?,
    blePushToOpen: Boolean?,
    tapInOutDistance: Int?,
    wifiVersion: String?,
    leashingEnable: Boolean?,
    mifareSectorsToRead: Int?,
    extenderReaderData: String?,
    keypadFormatType: Int?,
    pinMaxDaysStore: Int?,
    secondChipVersion: String?,
    deviceSerialNumber: String?,
    batteryLevel: Int?,
    batteryLevelWarning: Boolean?,
    peripheralId: Int?,
    antiPassback: Double?,
    ecoBadgeSerialNumber: String?,
    antennaMacAddress: String?,
    firmwareInfo: String?,
    advertisement: String?,
    masterIdentifier: String?,
    enableWifiConfig: Boolean?,
    wifiType: Int?,
    wifiName: String?,
    useWifiExternalAntenna: Boolean?,
    wifiMacAddress: String?,
    factoryConfig: String?,
    hidRouterVersion: String?,
    hidSamVersion: String?,
    allowEmergencyKeypadAccess: Boolean?
  ) -> T): Query<T> = SelectAllByCsIdQuery(cardSystemId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)?.toInt(),
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12)?.let { it == 1L },
      cursor.getLong(13)?.toInt(),
      cursor.getLong(14)?.toInt(),
      cursor.getString(15),
      cursor.getLong(16)?.toInt(),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getLong(20)?.toInt(),
      cursor.getLong(21)?.let { it == 1L },
      cursor.getLong(22)?.toInt(),
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getLong(25)?.toInt(),
      cursor.getString(26),
      cursor.getLong(27)?.toInt(),
      cursor.getLong(28)?.toInt(),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getLong(31)?.toInt(),
      cursor.getLong(32)?.let { it == 1L },
      cursor.getLong(33)?.toInt(),
      cursor.getDouble(34),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getLong(40)?.let { it == 1L },
      cursor.getLong(41)?.toInt(),
      cursor.getString(42),
      cursor.getLong(43)?.let { it == 1L },
      cursor.getString(44),
      cursor.getString(45),
      cursor.getString(46),
      cursor.getString(47),
      cursor.getLong(48)?.let { it == 1L }
    )
  }

  /**
   * Looks up sensors by id and builds SensorDb values. The lambda's first parameter is id_ so that
   * the method's id argument stays visible. The Query may return zero or more rows, depending on
   * what the table holds.
   */
  override fun selectById(id: String): Query<SensorDb> = selectById(id) { id_, cardSystemId,
      sensorId, name, friendlyName, serial, hardwareType, lastConfigTime, oldConfigTime, readNameTime,
      identifier, helperIdentifier, enableAuthenWithUniversal, responseMode, helperResponseMode,
      version, txPower, accessibleCardSystemIDs, bleBootLoaderVersion, secondChipBootLoaderVersion,
      hidRModuleOutput, blePushToOpen, tapInOutDistance, wifiVersion, leashingEnable,
      mifareSectorsToRead, extenderReaderData, keypadFormatType, pinMaxDaysStore, secondChipVersion,
      deviceSerialNumber, batteryLevel, batteryLevelWarning, peripheralId, antiPassback,
      ecoBadgeSerialNumber, antennaMacAddress, firmwareInfo, advertisement, masterIdentifier,
      enableWifiConfig, wifiType, wifiName, useWifiExternalAntenna, wifiMacAddress, factoryConfig,
      hidRouterVersion, hidSamVersion, allowEmergencyKeypadAccess ->
    SensorDb(
      id_,
      cardSystemId,
      sensorId,
      name,
      friendlyName,
      serial,
      hardwareType,
      lastConfigTime,
      oldConfigTime,
      readNameTime,
      identifier,
      helperIdentifier,
      enableAuthenWithUniversal,
      responseMode,
      helperResponseMode,
      version,
      txPower,
      accessibleCardSystemIDs,
      bleBootLoaderVersion,
      secondChipBootLoaderVersion,
      hidRModuleOutput,
      blePushToOpen,
      tapInOutDistance,
      wifiVersion,
      leashingEnable,
      mifareSectorsToRead,
      extenderReaderData,
      keypadFormatType,
      pinMaxDaysStore,
      secondChipVersion,
      deviceSerialNumber,
      batteryLevel,
      batteryLevelWarning,
      peripheralId,
      antiPassback,
      ecoBadgeSerialNumber,
      antennaMacAddress,
      firmwareInfo,
      advertisement,
      masterIdentifier,
      enableWifiConfig,
      wifiType,
      wifiName,
      useWifiExternalAntenna,
      wifiMacAddress,
      factoryConfig,
      hidRouterVersion,
      hidSamVersion,
      allowEmergencyKeypadAccess
    )
  }

  /**
   * Wraps the mapper in a SelectByIdQuery bound to this id. The column decoding matches selectAll:
   * column 0 must not be NULL, Int columns are narrowed with toInt(), and Booleans are true only
   * when the stored value is 1.
   */
  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    cardSystemId: Long?,
    sensorId: Long?,
    name: String?,
    friendlyName: String?,
    serial: String?,
    hardwareType: Int?,
    lastConfigTime: Long?,
    oldConfigTime: Long?,
    readNameTime: Long?,
    identifier: String?,
    helperIdentifier: String?,
    enableAuthenWithUniversal: Boolean?,
    responseMode: Int?,
    helperResponseMode: Int?,
    version: String?,
    txPower: Int?,
    accessibleCardSystemIDs: String?,
    bleBootLoaderVersion: String?,
    secondChipBootLoaderVersion: String?,
    hidRModuleOutput: Int?,
    blePushToOpen: Boolean?,
    tapInOutDistance: Int?,
    wifiVersion: String?,
    leashingEnable: Boolean?,
    mifareSectorsToRead: Int?,
    extenderReaderData: String?,
    keypadFormatType: Int?,
    pinMaxDaysStore: Int?,
    secondChipVersion: String?,
    deviceSerialNumber: String?,
    batteryLevel: Int?,
    batteryLevelWarning: Boolean?,
    peripheralId: Int?,
    antiPassback: Double?,
    ecoBadgeSerialNumber: String?,
    antennaMacAddress: String?,
    firmwareInfo: String?,
    advertisement: String?,
    masterIdentifier: String?,
    enableWifiConfig: Boolean?,
    wifiType: Int?,
    wifiName: String?,
    useWifiExternalAntenna: Boolean?,
    wifiMacAddress: String?,
    factoryConfig: String?,
    hidRouterVersion: String?,
    hidSamVersion: String?,
    allowEmergencyKeypadAccess: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)?.toInt(),
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12)?.let { it == 1L },
      cursor.getLong(13)?.toInt(),
      cursor.getLong(14)?.toInt(),
      cursor.getString(15),
      cursor.getLong(16)?.toInt(),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getLong(20)?.toInt(),
      cursor.getLong(21)?.let { it == 1L },
      cursor.getLong(22)?.toInt(),
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getLong(25)?.toInt(),
      cursor.getString(26),
      cursor.getLong(27)?.toInt(),
      cursor.getLong(28)?.toInt(),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getLong(31)?.toInt(),
      cursor.getLong(32)?.let { it == 1L },
      cursor.getLong(33)?.toInt(),
      cursor.getDouble(34),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getLong(40)?.let { it == 1L },
      cursor.getLong(41)?.toInt(),
      cursor.getString(42),
      cursor.getLong(43)?.let { it == 1L },
      cursor.getString(44),
      cursor.getString(45),
      cursor.getString(46),
      cursor.getString(47),
      cursor.getLong(48)?.let { it == 1L }
    )
  }

  /**
   * An inner class, so it can reach the driver and the selectById listener list. The Query
   * constructor puts it in that list. The id is kept as a field, so each re-execution after a
   * notification runs the same lookup.
   */
  private inner class SelectByIdQuery<out T : Any>(
    val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * The SQL text never changes for this query, so a fixed statement key is passed, letting the
     * driver reuse the prepared statement between executions.
     */
    override fun execute(): SqlCursor = driver.executeQuery(61457444, """
    |SELECT * FROM SensorDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      // Binds the stored id as the single parameter, so rows are matched by exact string equality.
      bindString(1, id)
    }

    /**
     * Returns the file and label name of this query as its description.
     */
    override fun toString(): String = "SensorDb.sq:selectById"
  }

  /**
   * Runs the per-card-system lookup. It is an inner class, so the Query constructor can register
   * it in the selectAllByCsId list, and it keeps cardSystemId so that re-executions after a
   * notification repeat the same filter.
   */
  private inner class SelectAllByCsIdQuery<out T : Any>(
    val cardSystemId: Long?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectAllByCsId, mapper) {
    /**
     * In SQL, "= NULL" matches nothing, so a null cardSystemId switches the operator to IS. With
     * null the text is "WHERE cardSystemId IS ?", which finds rows whose cardSystemId is NULL;
     * with 7 it is "WHERE cardSystemId = ?". Because the text has two forms, the statement key is
     * null, so the driver keeps no single cached statement for both.
     */
    override fun execute(): SqlCursor = driver.executeQuery(null, """
    |SELECT * FROM SensorDb
    |WHERE cardSystemId ${ if (cardSystemId == null) "IS" else "=" } ?
    """.trimMargin(), 1) {
      // bindLong with a null value binds SQL NULL, which pairs with the IS form chosen above.
      bindLong(1, cardSystemId)
    }

    /**
     * Returns the file and label name of this query as its description.
     */
    override fun toString(): String = "SensorDb.sq:selectAllByCsId"
  }
}
