/*
 * Envelope that reads an OauthSettingsResponseDto from key DATA and a Long from key TIME; missing
 * keys become null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseOauthSettingsResponseDto(
    @SerialName("DATA")
    val `data`: OauthSettingsResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
