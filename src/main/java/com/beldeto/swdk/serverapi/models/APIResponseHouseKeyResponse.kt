/*
 * Holds a decoded server reply with a HouseKeyResponse under DATA and a number under TIME, each
 * null if absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseHouseKeyResponse(
    @SerialName(value = "DATA")
    val data: HouseKeyResponse? = null,
    @SerialName(value = "TIME")
    val time: Long? = null
)
