/*
 * Models one serializable chart entry pairing an expiration time with a certificate count; absent
 * fields decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChartReportCertificatePoolExpirationTimeDto(
    @SerialName("EXPIRATION_TIME")
    val expirationTime: Long? = null,
    @SerialName("TOTAL_CERT_IN_TIME")
    val totalCertInTime: Long? = null
)
