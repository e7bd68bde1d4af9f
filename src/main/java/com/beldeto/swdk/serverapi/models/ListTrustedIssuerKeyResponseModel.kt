/*
 * Same shape as the card system list, but DATA holds trusted issuer key entries; any missing key
 * decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListTrustedIssuerKeyResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,

    @SerialName("DATA")
    val data: Array<TrustedIssuerKeyResponse>? = null,

    @SerialName("TIME")
    val time: Long? = null
)
