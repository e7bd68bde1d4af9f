/*
 * Wraps a decrypt result (JSON key DATA) and a Long TIME, each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DecryptResponseModel(
    @SerialName("DATA")
    val data: DecryptResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
