/*
 * Decodes DATA into a DeviceSettingsResponse and TIME into a Long; each stays null when its key is
 * missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseDeviceSettingsResponse(
    @SerialName("DATA")
    val data: DeviceSettingsResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
