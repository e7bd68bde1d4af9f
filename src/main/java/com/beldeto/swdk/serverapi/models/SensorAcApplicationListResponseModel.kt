/*
 * Decodes a server reply that lists SensorACApplicationResponse entries together with COUNT and
 * TIME numbers.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorAcApplicationListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<SensorACApplicationResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
