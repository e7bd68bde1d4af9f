/*
 * Holds a serialized response whose JSON keys "DATA" and "TIME" map to nullable fields, which stay
 * null when a key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListIdentitySystemVisualTemplateResponse(
    @SerialName("DATA")
    val data: ResultListSuccessDTOBsVisualTemplateResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
