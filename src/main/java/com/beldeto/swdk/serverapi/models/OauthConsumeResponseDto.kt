/*
 * Carries an auth code, state and ID token, read by kotlinx.serialization from JSON with uppercase
 * keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so JSON that omits a key still decodes.
 */
@Serializable
data class OauthConsumeResponseDto(
    @SerialName("AUTH_CODE") val authCode: String? = null,
    @SerialName("STATE") val state: String? = null,
    @SerialName("ID_TOKEN") val idToken: String? = null
)
