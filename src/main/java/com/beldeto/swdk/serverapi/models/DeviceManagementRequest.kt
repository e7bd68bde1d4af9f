/*
 * Carries a device management request serialized under uppercase JSON keys; all fields default to
 * null, and the device type is restricted to the nested enum.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@kotlinx.serialization.Serializable
data class DeviceManagementRequest (
    @SerialName("NAME") val name: String? = null,
    @SerialName("TYPE") val type: Type? = null,
    @SerialName("DESCRIPTION") val description: String? = null,
    @SerialName("DEVICE_MANAGEMENT_KEY") val deviceManagementKey: Long? = null,
    @SerialName("DISPLAY_NAME") val displayName: String? = null
) {
    /**
     * Each constant serializes as its SerialName, which matches its value string.
     */
    @Serializable
    public enum class Type(val value: String) {
        @SerialName("ANDROID") Android("ANDROID"),
        @SerialName("IPHONE") Iphone("IPHONE");
    }
}
