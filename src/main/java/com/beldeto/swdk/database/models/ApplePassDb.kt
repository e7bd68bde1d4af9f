/*
 * Holds one stored pass record as an immutable value, where only id is required and every other
 * column is nullable, and renders it as a labelled multi-line block.
 */
package com.beldeto.swdk.database.models

data class ApplePassDb(
    val id: String,
    val appleAccessUuid: String?,
    val appleDeviceId: String?,
    val applePassKey: Long?,
    val appleUserId: String?,
    val appPackageName: String?,
    val createdDate: Long?,
    val deviceType: String?,
    val deviceUdid: String?,
    val hardware: String?,
    val lastUsedDatetime: Long?,
    val modified: Long?,
    val operatingSystem: String?,
    val provisioningBundleId: String?,
    val provisioningCredentialIdentifier: String?,
    val referenceId: String?,
    val state: String?,
    val tci: String?,
    val userKey: Long?,
    val xpod: String?
) {
    /**
     * Replaces the default one-line data-class form. equals, hashCode and copy still cover all
     * twenty constructor properties.
     */
    override fun toString(): String {
        // trimMargin strips everything up to and including each line's leading '|' and drops the
        // blank first and last lines, so the text starts with "ApplePassDb [" and ends with "]".
        // Null fields print as the word null.
        return """
  |ApplePassDb [
  |  id: $id
  |  appleAccessUuid: $appleAccessUuid
  |  appleDeviceId: $appleDeviceId
  |  applePassKey: $applePassKey
  |  appleUserId: $appleUserId
  |  appPackageName: $appPackageName
  |  createdDate: $createdDate
  |  deviceType: $deviceType
  |  deviceUdid: $deviceUdid
  |  hardware: $hardware
  |  lastUsedDatetime: $lastUsedDatetime
  |  modified: $modified
  |  operatingSystem: $operatingSystem
  |  provisioningBundleId: $provisioningBundleId
  |  provisioningCredentialIdentifier: $provisioningCredentialIdentifier
  |  referenceId: $referenceId
  |  state: $state
  |  tci: $tci
  |  userKey: $userKey
  |  xpod: $xpod
  |]
  """.trimMargin()
    }
}
