package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload for updating a WIFI profile.
 *
 * Notes:
 * - `AUTO_DELIVERY`: specifies whether the Wi-Fi profile is automatically delivered.
 */
@Serializable
data class WifiProfileUpdatingRequestDto(

    /**
     * New profile description.
     */
    @SerialName("WIFI_PROFILE_DESCRIPTION")
    val wifiProfileDescription: String? = null,

    /**
     * Wi-Fi profile key to be updated.
     */
    @SerialName("WIFI_PROFILE_KEY")
    val wifiProfileKey: Long? = null,

    /**
     * New profile name.
     */
    @SerialName("WIFI_PROFILE_NAME")
    val wifiProfileName: String? = null,

    /**
     * Settings of the profile to update.
     */
    @SerialName("WIFI_PROFILE_SETTINGS")
    val wifiProfileSettings: Array<WifiProfileSettingDto>? = null,

    /**
     * New AUTO_DELIVERY property of the profile.
     */
    @SerialName("AUTO_DELIVERY")
    val autoDelivery: AutoDelivery? = null
) {
    /**
     * New AUTO_DELIVERY property of the profile.
     */
    @Serializable
    enum class AutoDelivery(val value: String) {
        /**
         * False
         */
        F("F"),

        /**
         * True
         */
        T("T")
    }
}
