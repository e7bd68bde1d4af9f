/*
 * Serializable wrapper holding a single trusted issuer key, which is null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrustedIssuerDownloadRequest(
    @SerialName("TRUSTED_ISSUER_KEY")
    val trustedIssuerKey: Long? = null,
)
