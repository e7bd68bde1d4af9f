/*
 * Envelope that reads an OauthConsumeResponseDto from key DATA and a Long from key TIME; missing
 * keys become null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseOauthConsumeResponseDto(
    @SerialName("DATA")
    val `data`: OauthConsumeResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
