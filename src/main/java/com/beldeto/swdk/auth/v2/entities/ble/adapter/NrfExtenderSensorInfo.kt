/*
 * Splits the tag 20 value of a TLV map into 6-byte MAC addresses and wraps each one in an
 * ExtenderSabre. The serial number of this sensor is always empty.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv

class NrfExtenderSensorInfo : SensorInfo() {
    // Set in parse
    var sabreList: ArrayList<ExtenderSabre>? = null

    override fun parse(tlvmaps: Map<Int, Tlv>) {
        val buffer = tlvmaps[20]?.value
        val buffSize = buffer?.size ?: 0
        val increment = 6
        // Each parse builds a new list, so when tag 20 is missing the list is empty rather than
        // null.
        sabreList = ArrayList()
        for (i in 0 until buffSize step increment) {
            // A 12-byte buffer gives the slices 0..5 and 6..11, which are two entries.
            val sabreMac = buffer?.sliceArray(i until i + increment)
            sabreMac?.let { sabreList?.add(ExtenderSabre(sabreMac as ByteArray)) }
        }
    }

    override val sDeviceSerialNumber: String get() {
        return ""
    }
}
