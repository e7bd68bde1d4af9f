/*
 * Serializable wrapper holding one nullable Long under the JSON name PGP_PUBLIC_KEY, defaulting to
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrustedIssuerDownloadSafetrustPgpKeyRequest(
    @SerialName("PGP_PUBLIC_KEY")
    val pgpPublicKey: Long? = null,
)
