/*
 * Server reply listing delegate tokens, decoded from the JSON keys COUNT, DATA and TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any missing key leaves its field null.
 */
@Serializable
data class DelegateTokenListResponseModel (

 @SerialName("COUNT")
 val count: Long? = null,

 @SerialName("DATA")
 val data: Array<SwdkDelegateTokenResponseDto>? = null,

 @SerialName("TIME")
 val time: Long? = null
)
