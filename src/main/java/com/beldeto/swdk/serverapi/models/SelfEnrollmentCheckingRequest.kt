/*
 * Serializable request body holding a card system key, a reader key and a serial number under
 * upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName

/**
 * Each field defaults to null.
 */
@kotlinx.serialization.Serializable
data class SelfEnrollmentCheckingRequest(
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,
)
