/*
 * Wraps one optional string from the DATA_DEC JSON key; null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DecryptResponse(
    @SerialName("DATA_DEC")
    val dataDec: String? = null
)
