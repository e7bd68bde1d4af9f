/*
 * Pairs a DATA payload with a numeric TIME; either key may be absent and then decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SynchronizeResponseModel (
    @SerialName("DATA")
    val data: SynchronizeResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
