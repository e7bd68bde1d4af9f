package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response wrapper for DESFire profile list.
 */
@Serializable
data class DesfireProfileListResponseModel (
    @SerialName("DATA")
    val data: ResultListSuccessDTODesfireProfileResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
