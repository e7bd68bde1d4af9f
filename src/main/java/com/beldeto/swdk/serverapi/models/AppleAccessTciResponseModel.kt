/*
 * Holds a serialized response of COUNT, DATA (TciModel array) and TIME; absent keys leave fields
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleAccessTciResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,

    @SerialName("DATA")
    val data: Array<TciModel>? = null,

    @SerialName("TIME")
    val time: Long? = null
)
