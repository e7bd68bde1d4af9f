/*
 * Envelope that pairs an HTML license agreement payload under the key DATA with a Long under TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseLicenseAgreementDownloadHtmlResponse(
    @SerialName("DATA") val data: LicenseAgreementDownloadHtmlResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
