/*
 * Decodes a server response whose DATA and TIME keys map to two optional fields.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let JSON that lacks either key still decode.
 */
@Serializable
data class SensorAcConditionResponseModel(
    @SerialName("DATA") val data: SensorACConditionResponse? = null,
    @SerialName("TIME") val time: Long? = null,
)
