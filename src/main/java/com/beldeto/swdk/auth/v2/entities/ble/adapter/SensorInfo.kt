/*
 * Base for sensor descriptions that subclasses fill from TLV records keyed by tag number. The
 * companion holds the tag numbers a parser looks up in that map.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion

abstract class SensorInfo {
    var firmwareVersion: FirmwareVersion? = null
    abstract val sDeviceSerialNumber: String

    /**
     * Keys are TLV tag numbers such as the constants below. What happens when a tag is absent is
     * left to each subclass.
     */
    abstract fun parse(tlvmaps: Map<Int, Tlv>)

    companion object {
        const val TAG_STM_VERSION = 5
        const val TAG_STM_BOOT_VERSION = 7
        const val TAG_STM_CHIP_TYPE = 6
        const val TAG_READER_VERSION = 8
        const val TAG_READER_SERIAL = 9
        const val TAG_ESP_BOOT_VERSION = 25
        const val TAG_EXTENDER_MAC_LIST = 20
        const val TAG_RELAY_KEYPAD_INFO = 21
        const val TAG_BOOT_VERSION = 4
        const val TAG_ESP_VERSION = 24
        const val TAG_RMODULE_OUTPUT = 67
    }
}
