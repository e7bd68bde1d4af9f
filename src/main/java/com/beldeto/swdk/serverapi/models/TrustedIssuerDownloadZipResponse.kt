/*
 * Carries the OUTPUT_ZIP string from JSON, which stays null when the field is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrustedIssuerDownloadZipResponse(
    @SerialName("OUTPUT_ZIP") val outputZip: String? = null
)
