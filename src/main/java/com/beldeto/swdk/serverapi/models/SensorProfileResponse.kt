/*
 * Maps JSON with DATA and TIME keys to a sensor profile wrapper; a missing key leaves its field
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorProfileResponse(
    @SerialName("DATA")
    val data: SensorProfileResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
