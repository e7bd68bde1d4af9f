/*
 * Models a decoded reply holding a count, an array of visual templates and a time.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a missing key decodes as null.
 */
@Serializable
data class ListVisualTemplateResponse(
    @SerialName("COUNT") val count: Long? = null,

    @SerialName("DATA") val data: Array<VisualTemplateResponse>? = null,

    @SerialName("TIME") val time: Long? = null
)
