/*
 * Wraps an AuthenticationResponse under JSON key DATA alongside a Long under TIME; missing keys
 * fall back to null through the defaults.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseAuthenticationResponse(
    @SerialName("DATA")
    val `data`: AuthenticationResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
