/*
 * Mutable settings holder for Gson, where the JSON key ShowNotificationForHelper fills
 * showNotificationForMesh.
 */
package com.beldeto.swdk.model

import com.google.gson.annotations.SerializedName

/**
 * antiPassBackValues has no default, so every construction must supply it, while all other
 * parameters fall back to their defaults.
 */
class ConfigurationInfo(
    var leashing: Boolean = true,
    var shake: Boolean = false,
    var accessFeedback: Int = 1, //Vibrate
    var antiPassBack: Double = 2.0,
    var leashingPower: Long = 3,
    var debugLog: Boolean = false,
    var antiPassBackValues: ArrayList<Double>,
    var bleConnectionTimeout: Int = 20,
    @SerializedName("ShowNotificationForHelper")
    var showNotificationForMesh: Boolean = false,
    var autoStartBaseOnLocation: Boolean = false,
    var allowStopService: Boolean = false,
    var localPushNotification: Boolean = false
)
