/*
 * Request body pairing a firmware key with a reader key; both default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorUpdateFirmwareRequest(
    @SerialName("FIRMWARE_KEY") val firmwareKey: Long? = null,
    @SerialName("READER_KEY") val readerKey: Long? = null,
)
