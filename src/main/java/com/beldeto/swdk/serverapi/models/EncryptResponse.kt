/*
 * Maps a JSON reply's DATA_ENC key to a string, or null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EncryptResponse(
    @SerialName("DATA_ENC")
    val dataEnc: String? = null
)
