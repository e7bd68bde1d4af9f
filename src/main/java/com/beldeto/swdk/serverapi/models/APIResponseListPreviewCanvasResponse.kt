/*
 * Models a server reply with a DATA array of preview canvas responses and a TIME number, each null
 * when absent from the input.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseListPreviewCanvasResponse(
    @SerialName("DATA")
    val data: Array<PreviewCanvasResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
