/*
 * Serializable response carrying the agreement text under JSON key AGREEMENT, null when that key
 * is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LicenseAgreementDownloadHtmlResponse(
    @SerialName("AGREEMENT") val agreement: String ?= null,
)
