/*
 * Carries the ST_PGP_KEY_FILE string from JSON, which stays null when the field is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrustedIssuerDownloadSafetrustPgpKeyResponse(
    @SerialName("ST_PGP_KEY_FILE") val stPgpKeyFile: String? = null
)
