/*
 * Same envelope shape for SensorConfCommandFullResponse: DATA holds the payload and TIME holds a
 * Long, and each is null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseSensorConfCommandFullResponse (
    @SerialName("DATA")
    val data: SensorConfCommandFullResponse? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
