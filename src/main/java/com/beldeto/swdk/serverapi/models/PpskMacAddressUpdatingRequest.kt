/*
 * Carries a password and Wi-Fi MAC address under the JSON keys PASSWORD and WIFI_MAC_ADDRESS; both
 * are nullable and default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpskMacAddressUpdatingRequest(
    @SerialName("PASSWORD") val password: String? = null,
    @SerialName("WIFI_MAC_ADDRESS") val wifiMacAddress: String? = null
)
