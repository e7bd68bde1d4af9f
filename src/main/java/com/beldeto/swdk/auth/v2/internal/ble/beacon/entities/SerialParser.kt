/*
 * Splits a hex manufacture data ID into major and minor substrings, or builds one from integer
 * major and minor. Setting manufactureDataID re-derives both only when the string has at least 16
 * characters; a shorter value is stored while the previous major and minor are kept.
 */
package com.beldeto.swdk.auth.v2.internal.ble.beacon.entities

import com.beldeto.swdk.auth.v2.internal.ble.helper.extension.IntExt.Companion.toByteArray
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString

/**
 * Major and minor are read from the hex characters 4..8 and 12..16 of the manufacture data ID.
 */

class SerialParser() {
    var beaconMajor: String = ""
    var beaconMinor: String = ""
    var manufactureDataID: String = ""
        set(value) {
            if (value.length >= 16) {
                beaconMajor = value.substring(4, 8)
                beaconMinor = value.substring(12, 16)
            }
            field = value
        }

    constructor(major: Int, minor: Int) : this() {
        beaconMajor = major.toByteArray().toHexString()
        beaconMinor = minor.toByteArray().toHexString()
        manufactureDataID = "$beaconMajor$beaconMinor"
    }

    constructor(serial: String) : this() {
        manufactureDataID = serial
        // Unlike the setter, these substrings throw for a serial shorter than 16 characters.
        beaconMajor = serial.substring(4, 8)
        beaconMinor = serial.substring(12, 16)
    }
}
