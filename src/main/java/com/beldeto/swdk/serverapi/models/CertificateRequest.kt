/*
 * Carries a certificate string and its passphrase as JSON; either key may be absent and then
 * decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateRequest(
    @SerialName("CERT")
    val cert: String? = null,
    @SerialName("PASSPHRASE")
    val passphrase: String? = null
)
