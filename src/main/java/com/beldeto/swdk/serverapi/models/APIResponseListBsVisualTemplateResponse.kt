/*
 * Models a server reply whose DATA key holds visual template responses and whose TIME key holds a
 * number; either key left out decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseListBsVisualTemplateResponse(
    @SerialName("DATA")
    val data: Array<BsVisualTemplateResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
