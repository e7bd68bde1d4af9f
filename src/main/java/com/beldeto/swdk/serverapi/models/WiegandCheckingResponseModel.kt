/*
 * Serializable wrapper pairing a WiegandCheckingResponse under key DATA with a numeric TIME; both
 * fields fall back to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WiegandCheckingResponseModel(
    @SerialName("DATA")
    val data: WiegandCheckingResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
