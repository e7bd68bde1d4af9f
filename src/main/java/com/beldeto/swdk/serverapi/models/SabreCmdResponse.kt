/*
 * Models a command response decoded with kotlinx.serialization, mapping upper-snake JSON keys onto
 * nullable properties and the action code onto an enum.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload that lacks any of these keys still decodes, and a
 * missing key reads the same as an explicit null.
 */
@Serializable
data class SabreCmdResponse(
    @SerialName("ACTION_CODE") val actionCode: ActionCode? = null,
    @SerialName("BLE_MAC_ADDRESS") val bleMacAddress: String? = null,
    @SerialName("CONFIG_PROCESS_UUID") val configProcessUuid: String? = null,
    @SerialName("DATA_ENC") val dataEnc: String? = null,
    @SerialName("DESFIRE_COMMAND_STATE") val desfireCommandState: String? = null,
    @SerialName("DESFIRE_SESSION") val desfireSession: String? = null,
    @SerialName("DEVICE_TYPE") val deviceType: Int? = null,
    @SerialName("ORIGINAL_WIFI_MAC_ADDRESS") val originalWifiMacAddress: String? = null,
    @SerialName("PREVIOUS_DECRYPTED_DATA") val previousDecryptedData: String? = null,
) {
    /**
     * Decoding matches the SerialName strings, and each value repeats the same text.
     */
    @Serializable
    enum class ActionCode(val value: String) {
        @SerialName("NONE") None("NONE"),
        @SerialName("REBOOT") Reboot("REBOOT"),
        @SerialName("SKIP") Skip("SKIP"),
    }

    companion object
}
