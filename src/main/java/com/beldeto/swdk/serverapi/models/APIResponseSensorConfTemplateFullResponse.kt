/*
 * Serializable envelope pairing a SensorConfTemplateFullResponse under JSON key DATA with a Long
 * TIME; either field decodes to null when missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseSensorConfTemplateFullResponse(
    @SerialName("DATA") val data: SensorConfTemplateFullResponse? = null,
    @SerialName("TIME") val time: Long? = null,
)
