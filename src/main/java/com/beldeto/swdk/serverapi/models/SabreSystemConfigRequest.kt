/*
 * Serializable request body carrying BLE and original Wi-Fi MAC addresses, a command, a device
 * type and a factory config under upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName

/**
 * Each field defaults to null, so callers may set any subset.
 */
@kotlinx.serialization.Serializable
data class SabreSystemConfigRequest(
    @SerialName("BLE_MAC_ADDRESS")
    val bleMacAddress: String? = null,
    @SerialName("COMMAND")
    val command: String? = null,
    @SerialName("DEVICE_TYPE")
    val deviceType: Int? = null,
    @SerialName("FACTORY_CONFIG")
    val factoryConfig: String? = null,
    @SerialName("ORIGINAL_WIFI_MAC_ADDRESS")
    val originalWifiMacAddress: String? = null,
)
