/*
 * Maps a JSON envelope holding one WidgetDto under DATA and a Long under TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseWidgetDto(
    @SerialName("DATA") val data: WidgetDto? = null,
    @SerialName("TIME") val time: Long? = null
)
