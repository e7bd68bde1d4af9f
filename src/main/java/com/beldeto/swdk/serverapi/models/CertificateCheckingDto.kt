/*
 * Serializable pair of a certificate string and its passphrase, both optional, under upper-case
 * JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateCheckingDto(
    @SerialName("CERTIFICATE")
    val certificate: String? = null,

    @SerialName("PASSPHRASE")
    val passphrase: String? = null
)
