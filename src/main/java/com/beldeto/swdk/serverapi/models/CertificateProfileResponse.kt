/*
 * Serializable response wrapper that maps the JSON keys DATA and TIME to nullable fields, so
 * absent keys become null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateProfileResponse(
    @SerialName("DATA")
    val data: CertificateProfileResponseDto? = null,

    @SerialName("TIME")
    val time: Long? = null
)
