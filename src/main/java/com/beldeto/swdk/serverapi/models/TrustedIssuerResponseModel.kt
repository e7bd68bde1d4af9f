/*
 * Holds a module-internal response envelope whose DATA and TIME keys default to null when missing
 * from decoded input.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TrustedIssuerResponseModel (
    @SerialName("DATA")
    val data : TrustedIssuerResponse? = null,
    @SerialName("TIME")
    val time : Long? = null
)
