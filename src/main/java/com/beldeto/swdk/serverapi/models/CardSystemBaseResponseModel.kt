/*
 * Wraps a CardSystemBaseResponse under DATA alongside a TIME long; either becomes null when
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardSystemBaseResponseModel(
    @SerialName("DATA")
    val data: CardSystemBaseResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
