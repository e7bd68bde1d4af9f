package com.beldeto.swdk.database.models

/**
 * Data class for managing device
 *
 * @property id the core device id
 * @property token the core device token
 * @property name the device name
 * @property hardware the device hardware
 * @property operatingSystem the core device operating system
 * @property appVersion the core app version
 * @property status the core device app status
 * @property appPackageName the core app package name
 */
data class CoreDeviceDb(
    val id: String,
    val token: String?,
    val name: String?,
    val hardware: String?,
    val operatingSystem: String?,
    val appVersion: String?,
    val status: String?,
    val appPackageName: String?,
) {
    /**
     * trimMargin strips everything up to and including each leading '|' and drops the blank first
     * and last lines, so output starts at "CoreDeviceDb [". Null fields print as null.
     */
    override fun toString(): String {
        return """
  |CoreDeviceDb [
  |  id: $id
  |  token: $token
  |  name: $name
  |  hardware: $hardware
  |  operatingSystem: $operatingSystem
  |  appVersion: $appVersion
  |  status: $status
  |  appPackageName: $appPackageName
  |]
  """.trimMargin()
    }
}
