/*
 * Holds one credential decoded with kotlinx.serialization, where upper-case keys map to nullable
 * fields that default to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Credential (
    @SerialName("CREDENTIAL_NUMBER")
    val credentialNumber: String? = null,

    @SerialName("ID")
    val id: Long? = null,

    @SerialName("KEYSETS")
    val keysets: Array<KeySet>? = null
)
