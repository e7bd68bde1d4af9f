package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A DTO class representing the SAML response along with a relay state.
 *
 * @property relayState The relay state.
 * @property samlResponse The SAML response.
 * @constructor Creates an instance of `SAMLResponseRequestDto` representing the SAML response along with a relay state.
 */
@Serializable
data class SAMLResponseRequestDto(
    @SerialName("RELAY_STATE") val relayState: String ? = null,
    @SerialName("SAML_RESPONSE") val samlResponse: String? = null,
)
