/*
 * Serializable model with one optional Long under the JSON key READER_KEY, null by default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorRemoveFirmwareRequest(
    @SerialName("READER_KEY")
    val readerKey: Long? = null
)
