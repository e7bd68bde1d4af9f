/*
 * Serializable request body that carries a command and its data along with device identifiers,
 * using the uppercase JSON keys set by @SerialName; every field defaults to null, so a caller can
 * supply any subset.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because ignoreResultCodes is an Array, the generated equals and hashCode compare it by
 * reference, not by its contents.
 */
@Serializable
data class SabreCmdResultRequest(
    @SerialName("BLE_MAC_ADDRESS")
    val bleMacAddress: String? = null,
    @SerialName("COMMAND")
    val command: String? = null,
    @SerialName("DATA")
    val data: String? = null,
    @SerialName("DEVICE_TYPE")
    val deviceType: Int? = null,
    @SerialName("DESFIRE_SESSION")
    val desfireSession: String? = null,
    @SerialName("IGNORE_RESULT_CODES")
    val ignoreResultCodes: Array<String>? = null,
    @SerialName("ORIGINAL_WIFI_MAC_ADDRESS")
    val originalWifiMacAddress: String? = null,
)
