/*
 * Decodes CARD_SYSTEM_KEY and DEVICE_NUMBER as optional Longs; a key absent from the input yields
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceNumberAllocationResponse(
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("DEVICE_NUMBER")
    val deviceNumber: Long? = null
)
