/*
 * Wraps a MessageResourceResponse under key DATA and a Long under TIME; absent keys stay null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageResourceResponseModel(
    @SerialName("DATA")
    val data: MessageResourceResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
