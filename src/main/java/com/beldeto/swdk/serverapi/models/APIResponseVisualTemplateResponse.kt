/*
 * Maps a JSON envelope holding one VisualTemplateResponse under DATA and a Long under TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseVisualTemplateResponse(
    @SerialName("DATA") val data: VisualTemplateResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
