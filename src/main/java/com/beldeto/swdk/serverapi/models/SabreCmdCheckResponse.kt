/*
 * Holds a decoded check reply whose upper-snake-case keys are mapped by SerialName, with every
 * field nullable and defaulting to null so that absent keys still decode.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because data, extensionConfigs and warningCodes are arrays, the generated equals and hashCode
 * compare them by reference, not by their contents.
 */
@Serializable
data class SabreCmdCheckResponse(
    @SerialName("BLE_MAC_ADDRESS")
    val bleMacAddress: String? = null,
    @SerialName("CONFIG_PROCESS_UUID")
    val configProcessUuid: String? = null,
    @SerialName("DATA")
    val data: Array<String>? = null,
    @SerialName("DESFIRE_SUPPORT")
    val desfireSupport: Boolean? = null,
    @SerialName("DEVICE_TYPE")
    val deviceType: Int? = null,
    @SerialName("EXTENSION_CONFIGS")
    val extensionConfigs: Array<ExtensionConfig>? = null,
    @SerialName("ORIGINAL_WIFI_MAC_ADDRESS")
    val originalWifiMacAddress: String? = null,
    @SerialName("WARNING_CODES")
    val warningCodes: Array<String>? = null
)
