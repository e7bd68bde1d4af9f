/*
 * Holds one firmware record as an immutable data class. Only id is non-null, and every other
 * column may be null. The data class supplies equality, hashCode and copy, while toString is
 * replaced to print every field on its own line.
 */
package com.beldeto.swdk.database.models

data class FirmwareDb(
    val id: String,
    val userId: Long?,
    val name: String?,
    val description: String?,
    val versionNumber: String?,
    val url: String?,
    val targetSOC: String?,
    val firmwareSOC: String?,
    val hardwareVersion: String?,
    val aESKey: String?,
    val blob: String?,
    val status: String?,
    val submitDatetime: Long?,
    val download: Int?,
    val allowDeliveryViaWifi: String?
) {
    /**
     * trimMargin cuts each line up to and including its leading '|' and drops the blank first and
     * last lines, so the source indentation never reaches the output; null fields print as "null".
     */
    override fun toString(): String =
        """
  |FirmwareDb [
  |  id: $id
  |  userId: $userId
  |  name: $name
  |  description: $description
  |  versionNumber: $versionNumber
  |  url: $url
  |  targetSOC: $targetSOC
  |  firmwareSOC: $firmwareSOC
  |  hardwareVersion: $hardwareVersion
  |  aESKey: $aESKey
  |  blob: $blob
  |  status: $status
  |  submitDatetime: $submitDatetime
  |  download: $download
  |  allowDeliveryViaWifi: $allowDeliveryViaWifi
  |]
  """.trimMargin()
}
