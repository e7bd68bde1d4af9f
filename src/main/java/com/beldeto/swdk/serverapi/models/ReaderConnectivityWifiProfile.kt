/*
 * Describes a Wi-Fi profile decoded from server JSON; each field defaults to null when its key is
 * missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReaderConnectivityWifiProfile(
    @SerialName("AUTO_DELIVERY") val autoDelivery: AutoDelivery? = null,
    @SerialName("WIFI_PROFILE_DESCRIPTION") val wifiProfileDescription: String? = null,
    @SerialName("WIFI_PROFILE_KEY") val wifiProfileKey: Long? = null,
    @SerialName("WIFI_PROFILE_NAME") val wifiProfileName: String? = null
) {
    /**
     * Encoded as the single letter F or T, which value repeats for direct use.
     */
    @Serializable
    enum class AutoDelivery(val value: String) {
        @SerialName("F")  F("F"),
        @SerialName("T") T("T")
    }
}
