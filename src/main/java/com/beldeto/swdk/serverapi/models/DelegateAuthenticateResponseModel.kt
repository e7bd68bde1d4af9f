/*
 * Server reply to delegate authentication, decoded from the JSON keys DATA and TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key leaves its field null.
 */
@Serializable
data class DelegateAuthenticateResponseModel (

    @SerialName("DATA")
    val data: SwdkDelegateAuthenticateResponseDto? = null,

    @SerialName("TIME")
    val time: Long? = null
)
