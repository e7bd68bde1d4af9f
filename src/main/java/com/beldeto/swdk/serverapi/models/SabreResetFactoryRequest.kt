package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request model for Sabre Reset Factory operation
 */
@Serializable
data class SabreResetFactoryRequest(
    @SerialName("BLE_MAC_ADDRESS")
    val bleMacAddress: String? = null,

    @SerialName("COMMAND")
    val command: String? = null,

    @SerialName("DEVICE_TYPE")
    val deviceType: Int? = null,

    @SerialName("ORIGINAL_WIFI_MAC_ADDRESS")
    val originalWifiMacAddress: String? = null,

    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null
)
