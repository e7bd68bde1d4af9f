/*
 * Fills sensor details from a tag-keyed TLV map. parse stores the firmware version and the raw
 * serial, and sDeviceSerialNumber turns that serial into a string on each read, so the serial
 * stays empty until parse has run.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toFirmwareVersion
import com.beldeto.swdk.auth.v2.entities.utils.HexUtil

class BGM113SensorInfo : SensorInfo() {

    var rfideasSensorSerial: ByteArray? = null

    override val sDeviceSerialNumber: String get() {
        // A null or zero-length serial gives an empty string instead of passing through
        // HexUtil.encode.
        return if (rfideasSensorSerial != null && rfideasSensorSerial!!.isNotEmpty())
            HexUtil.encode(rfideasSensorSerial!!)
        else ""
    }

    override fun parse(tlvmaps: Map<Int, Tlv>) {
        // Tag 8 carries the firmware version, tag 9 the sensor serial
        tlvmaps[8]?.value?.let {
            firmwareVersion = it.toFirmwareVersion()
        }
        // This is assigned whether or not tag 9 is present, so a map without it clears a serial
        // left by an earlier parse.
        rfideasSensorSerial = tlvmaps[9]?.value
    }

}
