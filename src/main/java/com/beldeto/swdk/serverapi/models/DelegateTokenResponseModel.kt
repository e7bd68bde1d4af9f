/*
 * Holds a decoded server reply with one delegate-token payload and a time value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON decode to the null defaults.
 */
@Serializable
data class DelegateTokenResponseModel (

    @SerialName("DATA")
    val data: SwdkDelegateTokenResponseDto? = null,

    @SerialName("TIME")
    val time: Long? = null
)
