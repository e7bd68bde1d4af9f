/*
 * Models a request of device and SAM applet details as a kotlinx serialization class, with each
 * property mapped to the upper-snake-case JSON key given by its SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so any subset can be set. Whether unset nulls
 * are written or left out depends on the Json instance's encodeDefaults and explicitNulls
 * settings.
 */
@Serializable
data class SabreInjectKeyRequest(
    @SerialName("BLE_MAC_ADDRESS") val bleMacAddress: String? = null,
    @SerialName("COMMAND") val command: String? = null,
    @SerialName("DEVICE_TYPE") val deviceType: Int? = null,
    @SerialName("FAST_SCP_PUB_KEY") val fastScpPubKey: String? = null,
    @SerialName("HARDWARE_REVISION") val hardwareRevision: String? = null,
    @SerialName("ORIGINAL_WIFI_MAC_ADDRESS") val originalWifiMacAddress: String? = null,
    @SerialName("SAM_APPLET_UNIQUE_ID") val samAppletUniqueId: String? = null,
    @SerialName("SAM_APPLET_VERSION") val samAppletVersion: String? = null,
    @SerialName("SAM_TYPE") val samType: Int? = null,
    @SerialName("SAM_VERSION_SERIAL") val samVersionSerial: String? = null
)
