/*
 * Maps a JSON reply's DATA and TIME keys to nullable fields, null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EncryptResponseModel(
    @SerialName("DATA")
    val data: EncryptResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
