/*
 * Models a decoded reply that wraps a wifi profile result list with a time.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either key may be absent.
 */
@Serializable
data class ListWifiProfileResponse(
    @SerialName("DATA") val data: ResultListSuccessDTOWifiProfileResponseDto? = null,

    @SerialName("TIME") val time: Long? = null
)
