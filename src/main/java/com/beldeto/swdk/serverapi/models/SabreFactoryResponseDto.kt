/*
 * Holds a device's identifiers and factory key decoded from JSON, with each upper-case key mapped
 * to a property by @SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON that omits any key still decodes.
 */
@Serializable
data class SabreFactoryResponseDto(
    @SerialName("BLE_MAC_ADDRESS")
    val bleMacAddress: String? = null,
    @SerialName("DEVICE_ID")
    val deviceId: String? = null,
    @SerialName("DEVICE_TYPE")
    val deviceType: Int? = null,
    @SerialName("MAC_ADDRESS")
    val macAddress: String? = null,
    @SerialName("SABRE_FACTORY_KEY")
    val sabreFactoryKey: Long? = null,
    @SerialName("WIFI_MAC_ADDRESS")
    val wifiMacAddress: String? = null
)
