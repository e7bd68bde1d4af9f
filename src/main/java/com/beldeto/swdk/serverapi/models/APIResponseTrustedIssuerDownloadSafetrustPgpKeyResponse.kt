/*
 * The same DATA/TIME envelope shape, here carrying the trusted issuer key download response.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null defaults let kotlinx.serialization decode payloads that lack either key.
 */
@Serializable
data class APIResponseTrustedIssuerDownloadSafetrustPgpKeyResponse(
    @SerialName("DATA")
    val `data`: TrustedIssuerDownloadSafetrustPgpKeyResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
