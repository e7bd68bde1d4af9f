/*
 * Decodes a trusted-issuer list reply, where kotlinx.serialization maps the upper-case keys COUNT,
 * DATA and TIME to fields that stay null when a key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListTrustedIssuerResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<TrustedIssuerResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
