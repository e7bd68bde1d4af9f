/*
 * Maps the serialized keys DATA and TIME to a MessageResourceResponse and a Long, and absent keys
 * default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseMessageResourceResponse(
    @SerialName("DATA")
    val data: MessageResourceResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
