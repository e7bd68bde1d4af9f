/*
 * Decodes a list reply with COUNT, a DATA array and TIME; every key is optional and defaults to
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorAcConditionListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<SensorACConditionResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
