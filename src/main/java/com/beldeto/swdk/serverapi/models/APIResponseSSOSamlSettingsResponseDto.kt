/*
 * Serializable envelope carrying SAML SSO settings under key DATA and a Long under TIME; either
 * key may be absent, since both default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseSSOSamlSettingsResponseDto(
    @SerialName("DATA")
    val `data`: SSOSamlSettingsResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
