/*
 * Serializable envelope carrying a SWDKConfigResponse under key DATA and a Long under TIME; both
 * default to null when missing from the input.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseSWDKConfigResponse(
    @SerialName("DATA")
    val `data`: SWDKConfigResponse? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
