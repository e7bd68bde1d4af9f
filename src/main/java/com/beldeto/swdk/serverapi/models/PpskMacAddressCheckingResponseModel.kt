/*
 * Wraps those counts under the DATA key alongside a TIME number; each field is null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpskMacAddressCheckingResponseModel(
    @SerialName("DATA")
    val data: PpskMacAddressCheckingResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
