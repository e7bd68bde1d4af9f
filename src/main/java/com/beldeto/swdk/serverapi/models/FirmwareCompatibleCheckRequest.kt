/*
 * Serializable pairing of one reader key with an array of firmware keys; both fields default to
 * null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareCompatibleCheckRequest(
    @SerialName("FIRMWARE_KEYS") val firmwareKeys: Array<Long>? = null,
    @SerialName("READER_KEY") val readerKey: Long? = null,
)
