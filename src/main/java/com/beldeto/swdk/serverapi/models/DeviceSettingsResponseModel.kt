/*
 * Same envelope shape for a settings reply: DATA holds the settings payload and TIME holds an
 * optional Long.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceSettingsResponseModel(
        @SerialName("DATA")
        val data: DeviceSettingsResponse? = null,
        @SerialName("TIME")
        val time: Long? = null
)
