/*
 * Models one lidar feedback reading for kotlinx.serialization, mapping the upper-case keys ACTION,
 * DISTANCE and RSSI to the fields, each of which defaults to null when its key is absent. The
 * nested Action enum keeps the same wire text in both @SerialName and value, so decoded constants
 * and their value strings match.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LidarFeedbackInfo(
    @SerialName("ACTION")
    val action: Action? = null,
    @SerialName("DISTANCE")
    val distance: Int? = null,
    @SerialName("RSSI")
    val rssi: Int? = null,
) {
    @Serializable
    enum class Action(val value: String) {
        @SerialName("DetectType_CONTINUOUS_PRESENT")
        DetecttypeContinuousPresent("DetectType_CONTINUOUS_PRESENT"),

        @SerialName("DetectType_ENTER")
        DetecttypeEnter("DetectType_ENTER"),

        @SerialName("DetectType_EXIT")
        DetecttypeExit("DetectType_EXIT"),

        @SerialName("DetectType_LEFT_TO_RIGHT")
        DetecttypeLeftToRight("DetectType_LEFT_TO_RIGHT"),

        @SerialName("DetectType_PRESENT")
        DetecttypePresent("DetectType_PRESENT"),

        @SerialName("DetectType_RIGHT_TO_LEFT")
        DetecttypeRightToLeft("DetectType_RIGHT_TO_LEFT"),

        /**
         * DetectType_UNKNOWN is only an ordinary constant; nothing here redirects unrecognised
         * strings to it.
         */
        @SerialName("DetectType_UNKNOWN")
        DetecttypeUnknown("DetectType_UNKNOWN"),
    }
}
