/*
 * Holds a firmware-update result decoded by kotlinx.serialization from JSON with upper-case keys;
 * every field defaults to null, so a missing key decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FwUpdatedInfo(
    @SerialName("CHIPS_VERSION_MISMATCH_INFO")
    val chipsVersionMismatchInfo: Array<ChipVersionMismatchInfo>? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("FIRMWARE_KEY")
    val firmwareKey: Long? = null,
    @SerialName("FIRMWARE_S_O_C")
    val firmwareSOC: String? = null,
    @SerialName("FW_UPDATED_STATUS")
    val fwUpdatedStatus: FwUpdatedStatus? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("STATUS")
    val status: String? = null,
    @SerialName("TARGET_S_O_C")
    val targetSOC: String? = null,
    @SerialName("VERSION_NUMBER")
    val versionNumber: String? = null
) {
    @Serializable
    enum class FwUpdatedStatus(val value: String) {
        @SerialName("VERSION_MATCH")
        VersionMatch("VERSION_MATCH"),
        @SerialName("VERSION_MISMATCH")
        VersionMismatch("VERSION_MISMATCH")
    }
}
