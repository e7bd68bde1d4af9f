/*
 * Fills a SensorInfo from a map of TLV records keyed by tag. Tag 8 sets the firmware version and
 * tag 9 supplies the raw serial bytes, which sDeviceSerialNumber shows as hex.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toFirmwareVersion
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.isNullOrEmpty
import com.beldeto.swdk.auth.v2.entities.utils.HexUtil

class NrfBsiSensorInfo: SensorInfo() {
    // Set in parse
    var bsiSensorSerial: ByteArray? = null

    override fun parse(tlvmaps: Map<Int, Tlv>) {
        tlvmaps[8]?.value?.let { firmwareVersion = it.toFirmwareVersion() }
        bsiSensorSerial = tlvmaps[9]?.value
    }

    override val sDeviceSerialNumber: String get() {
        // Returns an empty string when tag 9 was missing or held no bytes; otherwise the serial is
        // hex-encoded.
        return if (bsiSensorSerial.isNullOrEmpty()) "" else HexUtil.encode(bsiSensorSerial!!)
    }
}
