/*
 * Holds a decoded response envelope, and a missing DATA or TIME key leaves that field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetResponseModel(
    @SerialName("DATA")
    val data: WidgetResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
