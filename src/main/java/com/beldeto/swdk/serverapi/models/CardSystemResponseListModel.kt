/*
 * Decodes a JSON reply keyed COUNT, DATA and TIME; absent keys stay null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardSystemResponseListModel(
    @SerialName("COUNT") val count: Long? = null,
    @SerialName("DATA") val data: Array<CardSystemBaseResponse>? = null,
    @SerialName("TIME") val time: Long? = null,
)
