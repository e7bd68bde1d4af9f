/*
 * Maps one credential system JSON object, with upper-case keys, onto nullable Kotlin properties
 * through kotlinx.serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the input decodes as null instead of
 * failing.
 */
@Serializable
data class CredentialSystem (
    @SerialName("CARD_DATA_MODEL") val cardDataModel: String? = null,
    @SerialName("CREDENTIALS")     val credentials: Array<Credential>? = null,
    @SerialName("GMAK_KEY")        val gmakKey: KeyValue? = null,
    @SerialName("ID")              val id: Long? = null
)
