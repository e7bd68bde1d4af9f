package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Apple Pass JWS request.
 */
@Serializable
data class ApplePassJwsRequestModel(
    @SerialName("K") val k: String? = null,
    @SerialName("P") val p: String? = null
)
