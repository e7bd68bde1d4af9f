/*
 * Serializable envelope that maps the JSON keys DATA and TIME onto nullable properties, so either
 * key may be absent and decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseBsVisualTemplateResponse(
    @SerialName(value = "DATA") val data: BsVisualTemplateResponse? = null,
    @SerialName(value = "TIME") val time: Long? = null
)
