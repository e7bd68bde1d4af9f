/*
 * Plain mutable holder for beacon data; every field starts as an empty string or zero.
 */
package com.beldeto.swdk.auth.v2.internal.ble.beacon.entities

class BeaconDevice {
    var name: String = ""
    var uuid: String = ""
    var major: Int = 0
    var minor: Int = 0
    var rssi: Int = 0
    var distance: Double = 0.0
}
