/*
 * Serializable wrapper pairing a SensorTaskFullResponse under DATA with a numeric TIME field; both
 * may be null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorTaskFullResponseDocs(
    @SerialName("DATA") val data: SensorTaskFullResponse? = null,
    @SerialName("TIME") val time: Long? = null,
)
