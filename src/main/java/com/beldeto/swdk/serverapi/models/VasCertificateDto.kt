/*
 * Holds three optional strings decoded from JSON under upper-case keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key missing from the JSON leaves its property null.
 */
@Serializable
data class VasCertificateDto(
    @SerialName("APPLE_CERTIFICATE")
    val appleCertificate: String? = null,
    @SerialName("APPLE_CERTIFICATE_INFO")
    val appleCertificateInfo: String? = null,
    @SerialName("APPLE_CERTIFICATE_PASS")
    val appleCertificatePass: String? = null
)
