/*
 * Envelope mapping serialized keys DATA and TIME; both default to null, so either key may be
 * absent when decoding.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseSuccessMessageResponse(

    @SerialName("DATA")
    val data: SuccessMessageResponse? = null,

    @SerialName("TIME")
    val time: Long? = null
)
