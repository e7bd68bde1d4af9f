/*
 * Holds one sensor record as an immutable value: a required string id plus nullable fields for
 * configuration times, identifiers, radio and Wi-Fi settings, firmware versions and battery state.
 * As a data class it gets equals, hashCode, copy and componentN from its constructor properties,
 * while toString is overridden with a multi-line listing of every field. No field is checked or
 * converted here, so any null or out-of-range value reaches callers unchanged.
 */
package com.beldeto.swdk.database.models

/**
 * Only id is non-null, so a record can be built with just an id and null for every other argument.
 * Equality compares all constructor fields, so two records with the same id but a different
 * batteryLevel are not equal. antiPassback is the only Double; the other fields are String, Long,
 * Int or Boolean.
 */
data class SensorDb(
    val id: String,
    val cardSystemId: Long?,
    val sensorId: Long?,
    val name: String?,
    val friendlyName: String?,
    val serial: String?,
    val hardwareType: Int?,
    val lastConfigTime: Long?,
    val oldConfigTime: Long?,
    val readNameTime: Long?,
    val identifier: String?,
    val helperIdentifier: String?,
    val enableAuthenWithUniversal: Boolean?,
    val responseMode: Int?,
    val helperResponseMode: Int?,
    val version: String?,
    val txPower: Int?,
    val accessibleCardSystemIDs: String?,
    val bleBootLoaderVersion: String?,
    val secondChipBootLoaderVersion: String?,
    val hidRModuleOutput: Int?,
    val blePushToOpen: Boolean?,
    val tapInOutDistance: Int?,
    val wifiVersion: String?,
    val leashingEnable: Boolean?,
    val mifareSectorsToRead: Int?,
    val extenderReaderData: String?,
    val keypadFormatType: Int?,
    val pinMaxDaysStore: Int?,
    val secondChipVersion: String?,
    val deviceSerialNumber: String?,
    val batteryLevel: Int?,
    val batteryLevelWarning: Boolean?,
    val peripheralId: Int?,
    val antiPassback: Double?,
    val ecoBadgeSerialNumber: String?,
    val antennaMacAddress: String?,
    val firmwareInfo: String?,
    val advertisement: String?,
    val masterIdentifier: String?,
    val enableWifiConfig: Boolean?,
    val wifiType: Int?,
    val wifiName: String?,
    val useWifiExternalAntenna: Boolean?,
    val wifiMacAddress: String?,
    val factoryConfig: String?,
    val hidRouterVersion: String?,
    val hidSamVersion: String?,
    val allowEmergencyKeypadAccess: Boolean?
) {
    // trimMargin strips each line's leading whitespace through the pipe and drops the blank first
    // and last lines, so the text starts with "SensorDb [" and ends with "]", with one field per
    // line indented two spaces. Null fields print as null, and strings are neither quoted nor
    // escaped, so a name containing a newline breaks the one-field-per-line layout.
    override fun toString() = """
        |SensorDb [
        |  id: $id
        |  cardSystemId: $cardSystemId
        |  sensorId: $sensorId
        |  name: $name
        |  friendlyName: $friendlyName
        |  serial: $serial
        |  hardwareType: $hardwareType
        |  lastConfigTime: $lastConfigTime
        |  oldConfigTime: $oldConfigTime
        |  readNameTime: $readNameTime
        |  identifier: $identifier
        |  helperIdentifier: $helperIdentifier
        |  enableAuthenWithUniversal: $enableAuthenWithUniversal
        |  responseMode: $responseMode
        |  helperResponseMode: $helperResponseMode
        |  version: $version
        |  txPower: $txPower
        |  accessibleCardSystemIDs: $accessibleCardSystemIDs
        |  bleBootLoaderVersion: $bleBootLoaderVersion
        |  secondChipBootLoaderVersion: $secondChipBootLoaderVersion
        |  hidRModuleOutput: $hidRModuleOutput
        |  blePushToOpen: $blePushToOpen
        |  tapInOutDistance: $tapInOutDistance
        |  wifiVersion: $wifiVersion
        |  leashingEnable: $leashingEnable
        |  mifareSectorsToRead: $mifareSectorsToRead
        |  extenderReaderData: $extenderReaderData
        |  keypadFormatType: $keypadFormatType
        |  pinMaxDaysStore: $pinMaxDaysStore
        |  secondChipVersion: $secondChipVersion
        |  deviceSerialNumber: $deviceSerialNumber
        |  batteryLevel: $batteryLevel
        |  batteryLevelWarning: $batteryLevelWarning
        |  peripheralId: $peripheralId
        |  antiPassback: $antiPassback
        |  ecoBadgeSerialNumber: $ecoBadgeSerialNumber
        |  antennaMacAddress: $antennaMacAddress
        |  firmwareInfo: $firmwareInfo
        |  advertisement: $advertisement
        |  masterIdentifier: $masterIdentifier
        |  enableWifiConfig: $enableWifiConfig
        |  wifiType: $wifiType
        |  wifiName: $wifiName
        |  useWifiExternalAntenna: $useWifiExternalAntenna
        |  wifiMacAddress: $wifiMacAddress
        |  factoryConfig: $factoryConfig
        |  hidRouterVersion: $hidRouterVersion
        |  hidSamVersion: $hidSamVersion
        |  allowEmergencyKeypadAccess: $allowEmergencyKeypadAccess
        |]
    """.trimMargin()
}
