/*
 * Holds one device's leashing power level and its names as read from or written to JSON; every
 * field is optional and stays null when its upper-case key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeashingPowerDeviceInfo(
    @SerialName("VALUE")
    val value: Value? = null,
    @SerialName("DEVICE_DISPLAY_NAME")
    val deviceDisplayName: String? = null,
    @SerialName("DEVICE_NAME")
    val deviceName: String? = null,
    @SerialName("DEVICE_TYPE")
    val deviceType: String? = null
) {
    /**
     * The value string of each constant repeats its JSON name.
     */
    @Serializable
    enum class Value(val value: String) {
        @SerialName("HIGH")
        High("HIGH"),
        @SerialName("LOW")
        Low("LOW"),
        @SerialName("MEDIUM")
        Medium("MEDIUM"),
        @SerialName("ULTRA_LOW")
        UltraLow("ULTRA_LOW"),
    }
}
