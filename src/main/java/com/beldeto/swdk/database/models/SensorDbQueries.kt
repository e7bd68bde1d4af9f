/*
 * Declares the stored-sensor queries on top of SQLDelight. Each select comes in two forms: one
 * passes every column, in a fixed order, to a caller-supplied mapper, and the other yields
 * SensorDb rows. A returned Query runs only when executed, for instance with executeAsList, so it
 * can be kept and run again. Extending Transacter lets callers group removals and inserts inside
 * transaction { } so they commit or roll back together.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SensorDbQueries : Transacter {
  /**
   * The mapper receives every column.
   */
  fun <T : Any> selectById(id: String, mapper: (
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
  ) -> T): Query<T>

  /**
   * A caller expecting one row would use executeAsOneOrNull, because executeAsOne throws when no
   * row matches.
   */
  fun selectById(id: String): Query<SensorDb>

  /**
   * Takes the same column list and order as the selectById mapper but applies no filter; T is
   * bounded by Any, so the mapper must return a non-null value for every row.
   */
  fun <T : Any> selectAll(mapper: (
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
  ) -> T): Query<T>

  /**
   * executeAsList on this Query gives an empty list, not null, when no sensors are stored.
   */
  fun selectAll(): Query<SensorDb>

  /**
   * Filters by cardSystemId, which is nullable to match that column; the mapper signature repeats
   * the other selects, so one mapping function can serve all three.
   */
  fun <T : Any> selectAllByCsId(cardSystemId: Long?, mapper: (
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
  ) -> T): Query<T>

  /**
   * Same filter as the mapper form above, returning SensorDb rows directly.
   */
  fun selectAllByCsId(cardSystemId: Long?): Query<SensorDb>

  /**
   * Writes one SensorDb; bulk loads can wrap several calls in transaction so they apply as a
   * group.
   */
  fun insert(sensorDb: SensorDb)

  /**
   * Keyed by the same String id that is the only non-null column in the mapper signatures.
   */
  fun removeById(id: String)

  /**
   * Clears every sensor, whatever its cardSystemId; the interface has no per-cardSystemId removal.
   */
  fun removeAll()
}
