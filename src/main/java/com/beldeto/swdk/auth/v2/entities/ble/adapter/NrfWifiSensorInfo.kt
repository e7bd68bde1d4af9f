/*
 * Reads a TLV map keyed by tag. Tag 24 sets the firmware version, tag 25 the boot version, and the
 * first byte of tag 67 the sensor output. Any missing tag leaves its field unchanged. The serial
 * number is always empty.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.asInt
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toFirmwareVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion

class NrfWifiSensorInfo : SensorInfo() {
    // Set in parse
    var sensorOutput: Int = 0
    var bootVersion: FirmwareVersion? = null

    override fun parse(tlvmaps: Map<Int, Tlv>) {
        tlvmaps[24]?.value?.let { firmwareVersion = it.toFirmwareVersion() }
        tlvmaps[25]?.value?.let { bootVersion = it.toFirmwareVersion() }

        // Only byte 0 of tag 67 is read, and any further bytes are ignored.
        tlvmaps[67]?.value?.get(0)?.let { sensorOutput = it.asInt() }
    }

    override val sDeviceSerialNumber: String get() {
        return ""
    }
}
