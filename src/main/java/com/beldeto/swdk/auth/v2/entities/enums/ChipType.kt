/*
 * Enumerates chip models with numeric codes, serialized through ChipTypeSerializer and looked up
 * by code.
 */
package com.beldeto.swdk.auth.v2.entities.enums

import com.beldeto.swdk.auth.v2.entities.serializer.ChipTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ChipTypeSerializer::class)
enum class ChipType(val value: Int) {
    UNKNOWN(-1),
    NRF51(0),
    /**
     * Codes run without gaps from -1 to 27 in declaration order, so each value equals the ordinal
     * minus one.
     */
    NRF52_LFHF(1),
    NRF52_USB(2),
    CYPRESS_WL(3),
    NRF52_RELAY(4),
    BLUEGIGA113_RFIDEAS(5),
    PROXESS(6),
    BGM113_RFIDEAS(7),
    NRF52_EXTENDER(8),
    NRF52_BSI(9),
    NRF52_HID_R_MODULE(10),
    NRF52_IOT_SENSOR(11),
    NRF52_INLINE(12),
    BGM111_ELACTEC(13),
    NRF52_IOT_SENSOR_USB(14),
    NRF52_EXCITOR(15),
    NRF52_BAGE_HOLDER(16),
    NRF52_INLINE_USB(17),
    NRF52_HID_R_MODULE_G3(18),
    NRF52_INLINE_G3(19),
    NRF52_USB_V2(20),
    NRF52_IOT_SENSOR_G3(21),
    NRF52_HID_R_MODULE_G4(22),
    NRF52_IOT_SENSOR_GEN4(23),
    NRF52_INLINE_G3_SECURED(24),
    NRF52_IOT_SENSOR_USB_GEN4(25),
    NRF52_IOT_SENSOR_USB_GEN4_PROGRAMMER(26),
    NRF52_MODULE_DOOR_LOCK_V4(27);

    companion object {
        /**
         * values() builds a new array on each call, so the array is cached once and reused for
         * every lookup.
         */
        private val VALUES = values()

        /**
         * This is a linear scan. A code outside -1..27, for example 28, returns null rather than
         * UNKNOWN, and only -1 resolves to UNKNOWN.
         */
        fun getByValue(value: Int): ChipType? {
            VALUES.forEach { if (it.value == value) return it }
            return null
        }
    }
}
