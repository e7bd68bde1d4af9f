/*
 * Wraps one certificate authority record under DATA alongside a numeric TIME; either may be absent
 * and then decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateAuthorityResponseModel (
    @SerialName("DATA")
    val data: CertificateAuthorityResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
