/*
 * Reads a TLV map keyed by tag. Tag 5 sets the firmware version, and the first byte of tag 6 sets
 * the STM chip type. Tag 21 supplies the keypad format and pinMaxDaysStore. A missing tag leaves
 * its field at its earlier value.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv
import com.beldeto.swdk.auth.v2.entities.enums.StmChipType
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.asInt
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toFirmwareVersion

class NrfSensorInfo : SensorInfo() {
    // Set in parse
    var stmChipType: StmChipType = StmChipType.UNKNOWN
    var keypadFormat: Int = 0
    var pinMaxDaysStore: Int = 0

    override fun parse(tlvmaps: Map<Int, Tlv>) {
        tlvmaps[5]?.value?.let { firmwareVersion = it.toFirmwareVersion() }
        tlvmaps[6]?.value?.get(0)?.let {
            // A byte that matches no chip type falls back to UNKNOWN instead of null.
            stmChipType = StmChipType.getByValue(it.asInt()) ?: StmChipType.UNKNOWN
        }

        val buffer2 = tlvmaps[21]?.value

        // When tag 21 is present, its value must hold at least three bytes.
        if (buffer2 != null) {
            keypadFormat = buffer2[0].asInt()
            // Bytes 1 and 2 are combined big-endian, so 0x01 and 0x2C give (1 shl 8) or 44 = 300.
            pinMaxDaysStore = (buffer2[1].asInt() shl 8) or buffer2[2].asInt()
        }
    }

    override val sDeviceSerialNumber: String get() {
        return ""
    }
}
