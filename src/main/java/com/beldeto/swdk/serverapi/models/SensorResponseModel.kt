/*
 * Holds a sensor payload under DATA and a Long under TIME, each null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorResponseModel(
    @SerialName("DATA")
    val data: SensorResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
