/*
 * Envelope that pairs a PDF license agreement payload under the key DATA with a Long under TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseLicenseAgreementDownloadPdfResponse(
    @SerialName("DATA") val data: LicenseAgreementDownloadPdfResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
