package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response from gateway settings API
 */
@Serializable
data class GatewaySettingsResponse(
    @SerialName("DATA")
    val data: GatewaySettingsResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
