package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Apple Pass list response with its time. */
@Serializable
data class ApplePassListResponseModel(
    @SerialName("DATA") val data: ResultListSuccessDTOApplePassResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
