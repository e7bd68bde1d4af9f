/*
 * Wraps a certificate-checking result under serialized key DATA and a Long TIME, both null when
 * missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseCertificateCheckingResponseDto(
    @SerialName("DATA") val data: CertificateCheckingResponseDto? = null,

    @SerialName("TIME") val time: Long? = null
)
