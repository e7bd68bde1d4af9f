/*
 * Serializable model holding a gateway-settings result under the DATA key and a Long under TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults make both keys optional, so decoding accepts payloads lacking either one.
 */
@Serializable
public data class ListGatewaySettingsResponse(
    @SerialName("DATA") val data: ResultListSuccessDTOGatewaySettingsResponseDto? = null,
    @SerialName("TIME") val time: Long? = null
)
