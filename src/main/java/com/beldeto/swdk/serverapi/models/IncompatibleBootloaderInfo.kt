/*
 * Pairs a chip type with two chip versions, one under a firmware key and one under a sensor key.
 * Each field is nullable and defaults to null, so an absent key decodes to null instead of
 * failing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IncompatibleBootloaderInfo(
    @SerialName("CHIP_TYPE") val chipType: ChipType? = null,
    @SerialName("FW_CHIP_VERSION") val fwChipVersion: ChipVersion? = null,
    @SerialName("SENSOR_CHIP_VERSION") val sensorChipVersion: ChipVersion? = null,
) {

    /**
     * The serial names are the serialized values of the entries;
     * changing them changes the serialized form.
     */
    @Serializable
    enum class ChipType(val value: String) {
        /**
         * Each entry's value matches its serial name, so keep the two in step when adding entries.
         */
        @SerialName("BLE")
        Ble(value = "BLE"),

        @SerialName("PERIPHERAL_1")
        Peripheral1(value = "PERIPHERAL_1"),

        @SerialName("PERIPHERAL_2")
        Peripheral2(value = "PERIPHERAL_2"),

        @SerialName("PERIPHERAL_3")
        Peripheral3(value = "PERIPHERAL_3"),

        @SerialName("PERIPHERAL_4")
        Peripheral4(value = "PERIPHERAL_4"),

        @SerialName("PERIPHERAL_5")
        Peripheral5(value = "PERIPHERAL_5"),

        @SerialName("PERIPHERAL_6")
        Peripheral6(value = "PERIPHERAL_6"),

        @SerialName("PERIPHERAL_7")
        Peripheral7(value = "PERIPHERAL_7"),

        /**
         * There is no fallback entry, so an unlisted chip string fails decoding unless the Json
         * instance is configured to coerce it.
         */
        @SerialName("WIFI")
        Wifi(value = "WIFI"),
    }
}
