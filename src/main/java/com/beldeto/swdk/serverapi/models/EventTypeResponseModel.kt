/*
 * Holds an optional event-type payload under key DATA and a TIME number, each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventTypeResponseModel(
    @SerialName("DATA")
    val `data`: EventTypeResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
