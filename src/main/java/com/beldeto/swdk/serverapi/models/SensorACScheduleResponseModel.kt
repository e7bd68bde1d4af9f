/*
 * Maps a JSON object's "DATA" and "TIME" keys for kotlinx.serialization; a missing key decodes to
 * null through its default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorACScheduleResponseModel(
    @SerialName("DATA") val data: SensorACScheduleResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
