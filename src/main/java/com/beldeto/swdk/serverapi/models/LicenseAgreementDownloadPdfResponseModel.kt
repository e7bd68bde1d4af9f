/*
 * Wraps a server reply: DATA holds the PDF download payload and TIME a number, and any absent key
 * decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LicenseAgreementDownloadPdfResponseModel(
    @SerialName("DATA")
    val data: LicenseAgreementDownloadPdfResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
