/*
 * Envelope pairing the device payload under DATA with a numeric TIME, both null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SabreFactoryResponseModel(
    @SerialName("DATA")
    val `data`: SabreFactoryResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
