/*
 * Holds one stored row of device settings as an immutable value. Only id is required, and every
 * other column is nullable, so an absent setting stays null instead of taking a default. The
 * generated equals, hashCode and copy stay as Kotlin builds them, while toString is replaced with
 * a readable multi-line listing.
 */
package com.beldeto.swdk.database.models

data class DeviceSettingsDb(
    val id: String,
    val apiUrl: String?,
    val appVersion: String?,
    val backgroundAcessFeedback: Int?,
    val beaconUUID: String?,
    val deviceToken: String?,
    val leashingMode: Boolean?,
    val leashingModePower: Long?,
    val license: String?,
    val logLevel: Int?,
    val multiRegion: Boolean?,
    val openAuto: Boolean?,
    val orientation: Int?,
    val powerOpen: Boolean?,
    val recheckLicense: Long?,
    val recheckPrivacyPolicy: Long?,
    val reopenDoor: Double?,
    val serverUrl: String?,
    val shakeBackground: Boolean?,
    val proximityLevelToAutoActivateCredential: Int?,
    val tapIn: Int?,
    val tapOut: Int?,
    val developerMode: Boolean?,
    val endpointVersion: String?,
    val enableUniversal: Boolean?,
    val passCodeType: String?,
    val autoStartNearSensor: Boolean?
) {
    /**
     * Prints one line per field in constructor order, and null fields print as the word null, so
     * settings that were never set stay visible.
     */
    override fun toString(): String {
        // trimMargin strips each line's leading spaces through the bar and drops the blank first
        // and last lines, so output starts with DeviceSettingsDb [ and field lines keep two spaces
        // of indent.
        return """
  |DeviceSettingsDb [
  |  id: ${this.id}
  |  apiUrl: ${this.apiUrl}
  |  appVersion: ${this.appVersion}
  |  backgroundAcessFeedback: ${this.backgroundAcessFeedback}
  |  beaconUUID: ${this.beaconUUID}
  |  deviceToken: ${this.deviceToken}
  |  leashingMode: ${this.leashingMode}
  |  leashingModePower: ${this.leashingModePower}
  |  license: ${this.license}
  |  logLevel: ${this.logLevel}
  |  multiRegion: ${this.multiRegion}
  |  openAuto: ${this.openAuto}
  |  orientation: ${this.orientation}
  |  powerOpen: ${this.powerOpen}
  |  recheckLicense: ${this.recheckLicense}
  |  recheckPrivacyPolicy: ${this.recheckPrivacyPolicy}
  |  reopenDoor: ${this.reopenDoor}
  |  serverUrl: ${this.serverUrl}
  |  shakeBackground: ${this.shakeBackground}
  |  proximityLevelToAutoActivateCredential: ${this.proximityLevelToAutoActivateCredential}
  |  tapIn: ${this.tapIn}
  |  tapOut: ${this.tapOut}
  |  developerMode: ${this.developerMode}
  |  endpointVersion: ${this.endpointVersion}
  |  enableUniversal: ${this.enableUniversal}
  |  passCodeType: ${this.passCodeType}
  |  autoStartNearSensor: ${this.autoStartNearSensor}
  |]
  """.trimMargin()
    }
}
