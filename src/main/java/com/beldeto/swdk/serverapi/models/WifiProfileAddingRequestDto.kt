/*
 * Serializable request body for adding a WIFI profile, holding a name, a description, an array of
 * settings and an auto-delivery flag, each defaulting to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WifiProfileAddingRequestDto(
    @SerialName("WIFI_PROFILE_DESCRIPTION")
    val wifiProfileDescription: String? = null,
    @SerialName("WIFI_PROFILE_NAME")
    val wifiProfileName: String? = null,
    @SerialName("WIFI_PROFILE_SETTINGS")
    val wifiProfileSettings: Array<WifiProfileSettingDto>? = null,
    
    @SerialName("AUTO_DELIVERY")
    val autoDelivery: AutoDelivery? = null
    
) {
    
    @Serializable
    enum class AutoDelivery(val value: String) {
        /**
         * kotlinx.serialization writes the constant name rather than value, but the two match
         * here, so either way the result is F or T.
         */
        F("F"), T("T");
    }
}
