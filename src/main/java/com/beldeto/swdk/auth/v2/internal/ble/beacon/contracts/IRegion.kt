/*
 * Wraps a library Region as plain values. The UUID text, unique id, major and minor are copied
 * when the object is built. The original Region is kept only when storeData is true, and
 * nativeRegion is the object the adapter ranges or monitors.
 */
package com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts

import com.beldeto.swdk.utils.logs.Log
import org.altbeacon.beacon.Region

class IRegion(data: Region, storeData: Boolean? = true) {
    private var androidRegionValue: Region? = null
    private var androidProximityUuidValue: String? = null
    private var androidIdentifierValue: String? = null
    private var androidMajorValue: Int? = null
    private var androidMinorValue: Int? = null

    var proximityUuid : String
        get() = androidProximityUuidValue!!
        set(value) {
        }

    var identifier : String
        get() = androidIdentifierValue!!
        set(value) {
        }

    var major : Int?
        get() = androidMajorValue
        set(value) {
        }

    var minor : Int?
        get() = androidMinorValue
        set(value) {
        }

    val nativeRegion: Region?
        get(){
            // Logs whether the wrapped Region is absent each time it is read.
            Log.d(this, "==== do getNativeRegion is null = ${androidRegionValue == null}")
            return androidRegionValue
        }

    init {
        // A null or false storeData leaves nativeRegion null.
        storeData?.let {
            if (it) {
                androidRegionValue = data
            }
        }
        androidProximityUuidValue = data.id1.toUuid().toString()
        androidIdentifierValue = data.uniqueId
        // major and minor are null when the Region leaves those identifiers unset, which means any
        // value matches.
        androidMajorValue = data.id2?.toInt()
        androidMinorValue = data.id3?.toInt()
    }

}
