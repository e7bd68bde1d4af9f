/*
 * Serializable certificate name and info strings under upper-case JSON keys; each defaults to
 * null, so either key may be absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificatePoolBulkImportDto(
    @SerialName("CERTIFICATE_INFO")
    val certificateInfo: String? = null,
    @SerialName("CERTIFICATE_NAME")
    val certificateName: String? = null
)
