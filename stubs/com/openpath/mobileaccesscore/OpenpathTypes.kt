// Stand-in for the Openpath mobile access SDK's result and status types (the SDK is proprietary and
// not served): the fields that the app's OpenpathModule reads, or that Gson hands on to JS.
package com.openpath.mobileaccesscore

class OpenpathError(val code: String, val message: String)

open class OpenpathResponse(val error: OpenpathError? = null) {
    fun hasError(): Boolean = error != null
}

class OpenpathProvisionResponse(val userOpal: String?, error: OpenpathError?) : OpenpathResponse(error)

class OpenpathSwitchUserResponse(val userOpal: String, error: OpenpathError?) : OpenpathResponse(error)

class OpenpathSyncUserResponse(val userOpal: String?, val items: List<OpenpathItem>, error: OpenpathError?) :
    OpenpathResponse(error)

class OpenpathUnprovisionResponse(val userOpal: String?, error: OpenpathError?) : OpenpathResponse(error)

class OpenpathRequestResponse(
    val itemType: String,
    val itemId: Int,
    val requestId: Int,
    val statusCode: Int,
    error: OpenpathError?
) : OpenpathResponse(error)

/** A door (entry) or other unlockable item of the user's site; rssi is its reader's signal. */
class OpenpathItem(val itemType: String, val itemId: Int, val name: String, val rssi: Int)

class OpenpathReader(val itemType: String, val itemId: Int, val name: String, val rssi: Int)

/** status: 1 granted, 0 denied, -1 not asked yet. */
class OpenpathAuthorizationStatus(val type: String, val status: Int)

class OpenpathSdkVersion(val sdkVersion: String)

class OpenpathBluetoothStatus(val isBluetoothOn: Boolean, val isBluetoothRestarting: Boolean)

class OpenpathNotificationStatus(
    val isNotificationOn: Boolean,
    val isNotificationPaused: Boolean,
    val notificationPermissionSetting: String
)

class OpenpathLocationStatus(val isLocationOn: Boolean)

class OpenpathUserSettings
class OpenpathLockdownPlan
class OpenpathOrderingItem
class OpenpathCamera
class OpenpathItemState
class OpenpathSoundStatus
class OpenpathAudioDeviceStatus
