/*
 * Wraps an optional tracking response under DATA with an optional Long under TIME; a missing key
 * leaves that field null.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletEventTrackingModel(
    @SerialName("DATA") val data: WalletEventTrackingResponseDto? = null,
    @SerialName("TIME") val time: Long? = null
)
