package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class representing an API response for a SensorTaskFullResponse object.
 * @property data The SensorTaskFullResponse object included in the API response.
 * @property time The time value included in the API response.
 */
@Serializable
public data class APIResponseSensorTaskFullResponse(
    @SerialName(value = "DATA")
    public val data: SensorTaskFullResponse? = null,
    @SerialName(value = "TIME")
    public val time: Long? = null,
)
