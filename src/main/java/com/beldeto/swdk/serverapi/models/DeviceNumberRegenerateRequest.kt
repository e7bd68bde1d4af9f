/*
 * Serializable request holding one optional Long under READER_KEY; decoding tolerates its absence
 * through the null default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceNumberRegenerateRequest(
    @SerialName("READER_KEY")
    val readerKey: Long? = null
)
