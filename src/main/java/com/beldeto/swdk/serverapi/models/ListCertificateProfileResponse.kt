/*
 * The same DATA/TIME envelope, but DATA carries a certificate-profile result; either key may be
 * absent and then decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListCertificateProfileResponse(
    @SerialName("DATA")
    val data: ResultListSuccessDTOCertificateProfileResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
