/*
 * Holds a device's identifiers for kotlinx serialization, mapping each property to an upper-case
 * snake-case JSON key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input that omits any of these keys still decodes.
 */
@Serializable
data class SabreFactoryRequestDto(
    // Sabre device identity - only device identifiers
    @SerialName("BLE_MAC_ADDRESS") val bleMacAddress: String? = null,
    @SerialName("DEVICE_ID") val deviceId: String? = null,
    @SerialName("DEVICE_TYPE") val deviceType: Int? = null,
)
