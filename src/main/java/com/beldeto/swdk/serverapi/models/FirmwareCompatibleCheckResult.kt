/*
 * Serializable holder for a firmware compatibility info list; an absent
 * FIRMWARE_COMPATIBLE_INFO_LIST key decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareCompatibleCheckResult(
    @SerialName("FIRMWARE_COMPATIBLE_INFO_LIST")
    val firmwareCompatibleInfoList: Array<FirmwareCompatibleInfo>? = null,
)
