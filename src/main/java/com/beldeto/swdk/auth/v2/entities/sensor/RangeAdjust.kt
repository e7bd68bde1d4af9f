/*
 * Holds one sensor's three optional RSSI readings and derives matching semicolon-joined lists of
 * readings and distance labels, skipping blank slots so both lists stay aligned by position.
 */
package com.beldeto.swdk.auth.v2.entities.sensor

import kotlinx.serialization.Serializable

@Serializable
data class RangeAdjust(
    val id: String,
    val name: String,
    val os: String,
    val model: String,
    val chipType: String,
    val rssi_1: String,
    val rssi_2: String,
    val rssi_3: String
) {
    /**
     * Emits 30, 60 or 90 per non-empty slot, so rssi_1 "-50", rssi_2 empty and rssi_3 "-70" give
     * "30;90" beside rssi "-50;-70".
     */
    val distance: String
        get() {
            var str = ""
            if (rssi_1.isNotEmpty()) {
                str += "30"
            }

            if (rssi_2.isNotEmpty()) {
                str += (if (str.isEmpty()) "" else ";") + "60"
            }

            if (rssi_3.isNotEmpty()) {
                str += (if (str.isEmpty()) "" else ";") + "90"
            }
            return str
        }

    /**
     * When every slot is empty, splitting yields one empty string and toInt throws.
     */
    val preverseDistancesCm: List<Int>
        get() = distance.split(";").map { it.toInt() }

    val preversePowers: List<Int>
        get() = rssi.split(";").map { it.toInt() }

    val rssi: String
        get() {
            var str = ""
            if (rssi_1.isNotEmpty()) {
                str += rssi_1
            }
            if (rssi_2.isNotEmpty()) {
                str += (if (str.isEmpty()) "" else ";") + rssi_2
            }
            if (rssi_3.isNotEmpty()) {
                str += (if (str.isEmpty()) "" else ";") + rssi_3
            }
            return str
        }
}
