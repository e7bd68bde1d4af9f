/*
 * Decodes the AGREEMENT_AS_BYTE key into a string field, which stays null when the key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LicenseAgreementDownloadPdfResponse(
    @SerialName("AGREEMENT_AS_BYTE")
    val agreementAsByte: String? = null,
)
