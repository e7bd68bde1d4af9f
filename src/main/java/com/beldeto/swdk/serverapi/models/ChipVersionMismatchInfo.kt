/*
 * Pairs a chip type with two version strings, one keyed as firmware and one as sensor. Upper-case
 * serialized keys map to camel-case properties, and every field defaults to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChipVersionMismatchInfo(
    @SerialName(value = "CHIP_TYPE")
    val chipType: ChipType? = null,
    @SerialName(value = "FW_CHIP_VERSION")
    val fwChipVersion: String? = null,
    @SerialName(value = "SENSOR_CHIP_VERSION")
    val sensorChipVersion: String? = null,
) {
    /**
     * Each constant's serial name equals its value string, so the encoded text and value match.
     */
    @Serializable
    enum class ChipType(
        val value: String,
    ) {
        @SerialName(value = "BLE")
        Ble("BLE"),
        @SerialName(value = "PERIPHERAL_1")
        Peripheral1("PERIPHERAL_1"),
        @SerialName(value = "PERIPHERAL_2")
        Peripheral2("PERIPHERAL_2"),
        @SerialName(value = "PERIPHERAL_3")
        Peripheral3("PERIPHERAL_3"),
        @SerialName(value = "PERIPHERAL_4")
        Peripheral4("PERIPHERAL_4"),
        @SerialName(value = "PERIPHERAL_5")
        Peripheral5("PERIPHERAL_5"),
        @SerialName(value = "PERIPHERAL_6")
        Peripheral6("PERIPHERAL_6"),
        @SerialName(value = "PERIPHERAL_7")
        Peripheral7("PERIPHERAL_7"),
        @SerialName(value = "WIFI")
        Wifi("WIFI"),
    }
}
