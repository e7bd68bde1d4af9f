package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response wrapper for DESFire key diversification info.
 */
@Serializable
data class DesfireKeyDiversificationInfoResponseModel (
    @SerialName("DATA")
    val data: DesfireKeyDiversificationInfoResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
