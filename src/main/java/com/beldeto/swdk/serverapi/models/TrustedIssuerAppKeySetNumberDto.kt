/*
 * Serializable pair of a card system key and keyset number; both default to null, so either may be
 * absent from the JSON.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrustedIssuerAppKeySetNumberDto(
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("KEYSET_NUMBER")
    val keysetNumber: Int? = null,
)
