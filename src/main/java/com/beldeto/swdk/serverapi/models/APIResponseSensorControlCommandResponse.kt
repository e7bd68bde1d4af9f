/*
 * Serializable envelope pairing a SensorControlCommandResponse under JSON key DATA with a Long
 * TIME; either field decodes to null when missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseSensorControlCommandResponse(
    @SerialName("DATA") val data: SensorControlCommandResponse? = null,
    @SerialName("TIME") val time: Long? = null,
)
