/*
 * Wraps an AltBeacon Beacon as read-only values. initData copies the identifiers, RSSI and
 * distance into private nullable fields, and the public getters read them back.
 */
package com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts

import com.beldeto.swdk.auth.v2.internal.ble.beacon.enum_.ProximityType

import org.altbeacon.beacon.Beacon

class IBeacon{
     // Setters are intentionally no-ops; values come only from initData.
     var proximityUuid: String
        get() = androidProximityUuidValue!!
        set(value) {}
     var major: Int
        get() = androidMajorValue!!
        set(value) {}
     var minor: Int
        get() = androidMinorValue!!
        set(value) {}
     /**
      * Always reads 0, whatever beacon was loaded.
      */
     var sensitive: Int
        get() = 0
        set(value) {}
     var rssi: Int
        get() = androidRssiValue!!
        set(value) {}
     var accuracy: Double
        get() = androidAccuracyValue!!
        set(value) {}
     var proximity: ProximityType
        get() = androidProximityValue
        set(value) {}
    private var androidProximityUuidValue: String? = null
    private var androidMajorValue: Int? = null
    private var androidMinorValue: Int? = null
    private var androidRssiValue: Int? = null
    private var androidAccuracyValue: Double? = null
    /**
     * initData never resets this field, so a reused instance keeps its earlier proximity whenever
     * a later distance falls outside every range.
     */
    private var androidProximityValue: ProximityType = ProximityType.Unknown

    /**
     * Distance 0.4 gives Immediate, 2.5 gives Near, 7.0 gives Far.
     */
    fun initData(beacon: Beacon) {
        androidProximityUuidValue = beacon.id1.toUuid().toString()
        androidMajorValue = beacon.id2.toInt()
        androidMinorValue = beacon.id3.toInt()
        androidRssiValue = beacon.rssi
        androidAccuracyValue = beacon.distance
        androidAccuracyValue?.let {
            androidProximityValue = when {
                it < 1.0 -> {
                    ProximityType.Immediate
                }
                it < 3.0 -> {
                    ProximityType.Near
                }
                it < 10.0 -> {
                    ProximityType.Far
                }
                else -> {
                    // A distance of 12.0, or NaN, fails all three comparisons and returns here,
                    // which leaves proximity at Unknown on the first call.
                    return
                }
            }
        }
    }
}
