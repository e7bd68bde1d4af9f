/*
 * Maps a server JSON object whose DATA and TIME keys may each be missing, leaving that field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletEventTrackingResponseModel(
    @SerialName("DATA")
    val data: WalletEventTrackingResponse? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
