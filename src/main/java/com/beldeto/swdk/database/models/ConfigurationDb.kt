/*
 * Holds one configuration record as a flat set of values, with an identifier and a mix of flags,
 * numbers and strings. Only `id` is required; every other property is nullable, so a record can be
 * built with any subset of settings present. Being a data class, it compares, hashes and copies by
 * all constructor properties. The custom `toString` gives a readable multi-line dump for logging
 * or debugging.
 */
package com.beldeto.swdk.database.models

/**
 * Every constructor property takes part in the generated `equals`, `hashCode`, `copy` and
 * `componentN` functions. Two records that differ only in one nullable setting are therefore
 * unequal.
 */
data class ConfigurationDb(
    val id: String,
    val leashing: Boolean?,
    val hybrid: Boolean?,
    val openAuto: Boolean?,
    val leashingUUID: String?,
    val leashingPower: Long?,
    val shake: Boolean?,
    val accessFeedback: Long?,
    val antiPassBack: Double?,
    val bleConnectionTimeout: Long?,
    val dBVersion: String?,
    val beaconUUID: String?,
    val apiUrl: String?,
    val serverUrl: String?,
    val endpointVersion: String?,
    val mobileDbVersion: String?,
    val gClientId: String?,
    val autoStartBaseOnLocation: Boolean?,
    val showNotificationForMesh: Boolean?,
    val showNotificationWhenWakeupFromBeacon: Boolean?,
    val hardware: String?,
    val bleLeashingMaxConnections: Long?,
    val leashingV3Interval: Long?,
    val enableUniversalCredentials: Boolean?,
    val passcodeType: String?,
    val developerMode: Boolean?,
    val shouldShowTutorial: Boolean?,
    val bleFailedAttemps: Long?,
    val analyticLog: Boolean?,
    val localPushNotification: Boolean?,
    val universalOrgId: Long?,
    val advertiseSapLocalName: Boolean?,
    val enableAuthV2: Boolean?,
    val enableAuthV2Noti: Boolean?,
    val enableAuthTime: Boolean?,
    val proximityLevelToAutoActivateCredential: Int?,
    val tapIn: Int?,
    val tapOut: Int?,
    val appVersion: String?,
    val appBuildNumber: String?
) {
    /**
     * This replaces the generated single-line `toString` with one property per line. The generated
     * `equals` and `hashCode` are still used unchanged.
     */
    override fun toString(): String {
        // `trimMargin` cuts each line up to and including its leading `|` and drops the blank
        // first and last lines. The result starts with "ConfigurationDb [" and has one indented
        // line per property, for example "  leashing: null" when that setting is absent.
        return """
  |ConfigurationDb [
  |  id: $id
  |  leashing: $leashing
  |  hybrid: $hybrid
  |  openAuto: $openAuto
  |  leashingUUID: $leashingUUID
  |  leashingPower: $leashingPower
  |  shake: $shake
  |  accessFeedback: $accessFeedback
  |  antiPassBack: $antiPassBack
  |  bleConnectionTimeout: $bleConnectionTimeout
  |  dBVersion: $dBVersion
  |  beaconUUID: $beaconUUID
  |  apiUrl: $apiUrl
  |  serverUrl: $serverUrl
  |  endpointVersion: $endpointVersion
  |  mobileDbVersion: $mobileDbVersion
  |  gClientId: $gClientId
  |  autoStartBaseOnLocation: $autoStartBaseOnLocation
  |  showNotificationForMesh: $showNotificationForMesh
  |  showNotificationWhenWakeupFromBeacon: $showNotificationWhenWakeupFromBeacon
  |  hardware: $hardware
  |  bleLeashingMaxConnections: $bleLeashingMaxConnections
  |  leashingV3Interval: $leashingV3Interval
  |  enableUniversalCredentials: $enableUniversalCredentials
  |  passcodeType: $passcodeType
  |  developerMode: $developerMode
  |  shouldShowTutorial: $shouldShowTutorial
  |  bleFailedAttemps: $bleFailedAttemps
  |  analyticLog: $analyticLog
  |  localPushNotification: $localPushNotification
  |  universalOrgId: $universalOrgId
  |  advertiseSapLocalName: $advertiseSapLocalName
  |  enableAuthV2: $enableAuthV2
  |  enableAuthV2Noti: $enableAuthV2Noti
  |  enableAuthTime: $enableAuthTime
  |  proximityLevelToAutoActivateCredential: $proximityLevelToAutoActivateCredential
  |  tapIn: $tapIn
  |  tapOut: $tapOut
  |  appVersion: $appVersion
  |  appBuildNumber: $appBuildNumber
  |]
  """.trimMargin()
    }
}
