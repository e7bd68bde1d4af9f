/*
 * Serializable response pairing a SuccessMessageResponse under DATA with a Long TIME; a missing
 * key leaves its field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SuccessMessageInfoResponseModel(
        @SerialName("DATA") val data: SuccessMessageResponse? = null,
        @SerialName("TIME") val time: Long? = null
)
