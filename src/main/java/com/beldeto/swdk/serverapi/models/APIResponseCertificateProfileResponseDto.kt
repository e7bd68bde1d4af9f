/*
 * Serializable envelope mapping JSON keys DATA and TIME to a certificate profile and a Long, each
 * null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseCertificateProfileResponseDto(
    @SerialName("DATA")
    val data: CertificateProfileResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
