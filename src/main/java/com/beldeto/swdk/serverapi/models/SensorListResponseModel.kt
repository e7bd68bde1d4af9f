/*
 * Sensor list response holding a count, an array of sensor DTOs and a time value; absent fields
 * decode to null through their defaults.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorListResponseModel(

    @SerialName("COUNT")
    val count: Long? = null,

    @SerialName("DATA")
    val data: Array<SensorResponseDto>? = null,

    @SerialName("TIME")
    val time: Long? = null

)
