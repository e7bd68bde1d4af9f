/*
 * Kotlinx-serialized envelope that maps JSON keys DATA and TIME to a certificate-pool result and a
 * Long; a missing key decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListCertificatePoolResponse(
    @SerialName("DATA")
    val data: ResultListSuccessDTOCertificatePoolResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
