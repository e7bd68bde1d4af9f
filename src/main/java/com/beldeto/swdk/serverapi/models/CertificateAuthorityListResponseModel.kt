/*
 * Holds a serialized list of certificate authorities with a count and time under upper-case keys;
 * every field may be null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateAuthorityListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<CertificateAuthorityResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
