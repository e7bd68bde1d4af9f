/*
 * Describes one device entry in AutoAuthenicateDeviceRes: its names and which of four
 * auto-authenticate modes it uses, each mode read from its matching uppercase wire string.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class AutoAuthenticateDeviceInfo(
    @SerialName("VALUE")
    val value: Value? = null,
    @SerialName("DEVICE_DISPLAY_NAME")
    val deviceDisplayName: String? = null,
    @SerialName("DEVICE_NAME")
    val deviceName: String? = null
) {
    /**
     * Each constant's value matches its SerialName, so value gives back the exact text used on the
     * wire.
     */
    @Serializable
    public enum class Value(public val `value`: String) {
        @SerialName("LEASHING")
        Leashing("LEASHING"),

        @SerialName("LEASHING_AND_SCANNING")
        LeashingAndScanning("LEASHING_AND_SCANNING"),

        @SerialName("OFF")
        Off("OFF"),

        @SerialName("SCANNING")
        Scanning("SCANNING"),
    }
}
