package com.beldeto.swdk.database.models

/**
 * Stores basic data about the device.
 */
data class DeviceInfoDb(
    /**
     * Unique identifier.
     */
    val id: String,

    /**
     * Activation date of the device.
     */
    val activateDate: Long?,

    /**
     * License key of the device.
     */
    val licenseKey: Long?,

    /**
     * License UUID of the device.
     */
    val licenseUUID: String?,

    val userKey: Long?,

    /**
     * Date of the last time the user was logged.
     */
    val lastLoginDateTime: Long?,

    val coreDeviceKey: Long?,

    val udid: String?,

    /**
     * Type of the device.
     */
    val type: String?,

    val lastUsedDateTime: Long?,

    val status: String?,

    /**
     * Whether Touch ID is required to use the device.
     */
    val touchIDRequired: String?,

    /**
     * Location of the last login.
     */
    val lastLoginLocation: String?,
) {
    /**
     * All thirteen fields are printed as stored, licenseKey, userKey, coreDeviceKey and udid
     * included; a null field prints as "null".
     */
    override fun toString(): String {
        // trimMargin removes each leading "|" and the blank first and last lines, giving one
        // "name: value" line per field.
        return """
      |DeviceInfoDb [
      |  id: $id
      |  activateDate: $activateDate
      |  licenseKey: $licenseKey
      |  licenseUUID: $licenseUUID
      |  userKey: $userKey
      |  lastLoginDateTime: $lastLoginDateTime
      |  coreDeviceKey: $coreDeviceKey
      |  udid: $udid
      |  type: $type
      |  lastUsedDateTime: $lastUsedDateTime
      |  status: $status
      |  touchIDRequired: $touchIDRequired
      |  lastLoginLocation: $lastLoginLocation
      |]
    """.trimMargin()
    }
}
