// Stand-in for the Openpath mobile access SDK's entry point (com.openpath.mobileaccesscore): the
// SDK is proprietary, drives door readers over BLE and talks to the Openpath cloud, none of which
// is here. It keeps the state that its calls set: users provisioned from setup tokens, the current
// user, and that user's items, read from items.json beside this file. It answers through the event
// handler, later on the main looper, as the SDK does.
package com.openpath.mobileaccesscore

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import java.security.MessageDigest
import org.json.JSONArray

class OpenpathMobileAccessCore private constructor() {

    interface OpenpathEventHandler {
        fun onInit()
        fun onProvisionResponse(provisionResponse: OpenpathProvisionResponse)
        fun onUnprovisionResponse(response: OpenpathUnprovisionResponse?)
        fun onSwitchUserResponse(switchUserResponse: OpenpathSwitchUserResponse)
        fun onSyncUserResponse(syncUserResponse: OpenpathSyncUserResponse)
        fun onUnlockResponse(unlockResponse: OpenpathRequestResponse)
        fun onItemUnlockRequest(itemType: String?, itemId: Int, requestId: String?)
        fun onOverrideResponse(overrideResponse: OpenpathRequestResponse)
        fun onRevertResponse(requestResponse: OpenpathRequestResponse)
        fun onTriggerLockdownPlanResponse(response: OpenpathRequestResponse)
        fun onRevertLockdownPlanResponse(requestResponse: OpenpathRequestResponse)
        fun onFeedbackResponse(response: OpenpathResponse?)
        fun onBluetoothError(response: OpenpathResponse?)
        fun onInternetStatusChanged(isInternetConnected: Boolean)
        fun onNotificationActionClicked(action: String?)
        fun onLockdownPlansSet(lockdownPlans: ArrayList<OpenpathLockdownPlan>)
        fun onUserSettingsSet(userSettings: OpenpathUserSettings)
        fun onItemsSet(
            items: ArrayList<OpenpathItem>?,
            orderingItems: ArrayList<OpenpathOrderingItem>?,
            cameras: ArrayList<OpenpathCamera>?
        )
        fun onItemsUpdated(items: ArrayList<OpenpathItem>)
        fun onItemStatesUpdated(itemState: OpenpathItemState?)
        fun onLocationStatusChanged(locationStatus: OpenpathLocationStatus)
        fun onBatteryOptimizationStatusChanged(batteryOptimizationDisabled: Boolean)
        fun onBluetoothStatusChanged(bluetoothStatus: OpenpathBluetoothStatus?)
        fun onNotificationStatusChanged(notificationStatus: OpenpathNotificationStatus?)
        fun onSoundStatusChanged(soundStatus: OpenpathSoundStatus?)
        fun onAudioDeviceStatusChanged(audioDeviceStatus: OpenpathAudioDeviceStatus?)
        fun onEvent(event: org.json.JSONObject?)
    }

    private class User(val opal: String, val apiToken: String)

    private var application: Application? = null
    private var handler: OpenpathEventHandler? = null
    private val users = LinkedHashMap<String, User>()
    private var currentUser: User? = null
    private val deniedTypes = HashSet<String>()
    private val errorNotificationItems = HashSet<String>()
    private var foregroundServiceEnabled = false

    private fun respond(answer: OpenpathEventHandler.() -> Unit) {
        Handler(Looper.getMainLooper()).post { handler?.answer() }
    }

    fun init(application: Application?, handler: OpenpathEventHandler) {
        this.application = application
        this.handler = handler
        respond { onInit() }
    }

    /** The user's opal and API token follow from the token's SHA-256 digest. */
    fun provision(environment: String, setupMobileToken: String) {
        if (setupMobileToken.isBlank()) {
            respond { onProvisionResponse(OpenpathProvisionResponse(null, error("badSetupMobileToken", "The setup mobile token is empty"))) }
            return
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(setupMobileToken.toByteArray())
            .joinToString("") { "%02x".format(it) }
        val user = User("uo-" + digest.take(8), digest.substring(8, 40))
        users[user.opal] = user
        currentUser = user
        respond { onProvisionResponse(OpenpathProvisionResponse(user.opal, null)) }
    }

    fun switchUser(userOpal: String) {
        val user = users[userOpal]
        if (user != null) currentUser = user
        respond { onSwitchUserResponse(OpenpathSwitchUserResponse(userOpal, if (user == null) unknownUser(userOpal) else null)) }
    }

    fun syncUser() {
        val user = currentUser
        if (user == null) {
            respond { onSyncUserResponse(OpenpathSyncUserResponse(null, emptyList(), error("notProvisioned", "No user is provisioned"))) }
            return
        }
        val items = loadItems()
        respond {
            onSyncUserResponse(OpenpathSyncUserResponse(user.opal, items, null))
            onItemsSet(ArrayList(items), ArrayList(), ArrayList())
        }
    }

    /** 200 for an item of the current user's site, 404 for another item, 401 with no user. */
    fun unlock(itemType: String, itemId: Int, requestId: Int, timeout: Int) {
        val statusCode = when {
            currentUser == null -> 401
            loadItems().none { it.itemType == itemType && it.itemId == itemId } -> 404
            else -> 200
        }
        val error = when (statusCode) {
            401 -> error("notProvisioned", "No user is provisioned")
            404 -> error("itemNotFound", "No $itemType $itemId for this user")
            else -> null
        }
        respond { onUnlockResponse(OpenpathRequestResponse(itemType, itemId, requestId, statusCode, error)) }
    }

    fun unprovision(userOpal: String?) {
        val user = users.remove(userOpal)
        if (user != null && user == currentUser) currentUser = users.values.firstOrNull()
        respond { onUnprovisionResponse(OpenpathUnprovisionResponse(user?.opal, if (user == null) unknownUser(userOpal) else null)) }
    }

    fun getSdkVersion(): OpenpathSdkVersion = OpenpathSdkVersion(SDK_VERSION)

    fun getAuthorizationStatuses(): ArrayList<OpenpathAuthorizationStatus> =
        PERMISSIONS.mapTo(ArrayList()) { (type, permission) ->
            val granted = application?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            OpenpathAuthorizationStatus(type, if (granted) 1 else if (type in deniedTypes) 0 else -1)
        }

    fun requestAuthorization(activity: Activity?, authType: String) {
        val permission = PERMISSIONS[authType] ?: return
        activity?.requestPermissions(arrayOf(permission), PERMISSION_REQUEST_CODE)
    }

    fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != PERMISSION_REQUEST_CODE) return
        permissions.forEachIndexed { i, permission ->
            val type = PERMISSIONS.entries.firstOrNull { it.value == permission }?.key ?: return@forEachIndexed
            if (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) deniedTypes.remove(type)
            else deniedTypes.add(type)
        }
    }

    fun onNewIntent(intent: Intent) {
        intent.action?.let { action -> respond { onNotificationActionClicked(action) } }
    }

    /** The current user's readers whose signal is at least rssiThreshold. */
    fun getReadersInRange(rssiThreshold: Int): ArrayList<OpenpathReader> =
        if (currentUser == null) ArrayList()
        else loadItems().filter { it.rssi >= rssiThreshold }
            .mapTo(ArrayList()) { OpenpathReader(it.itemType, it.itemId, it.name, it.rssi) }

    fun getUserApiToken(userOpal: String): String? = users[userOpal]?.apiToken

    fun enableErrorNotificationsForItem(enabled: Boolean, itemType: String, itemId: Int) {
        if (enabled) errorNotificationItems.add("$itemType:$itemId")
        else errorNotificationItems.remove("$itemType:$itemId")
    }

    fun setForegroundServiceEnabled(enabled: Boolean) {
        foregroundServiceEnabled = enabled
    }

    private fun loadItems(): List<OpenpathItem> {
        val text = javaClass.getResourceAsStream("items.json")!!.bufferedReader().use { it.readText() }
        val array = JSONArray(text)
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            OpenpathItem(item.getString("itemType"), item.getInt("itemId"), item.getString("name"), item.getInt("rssi"))
        }
    }

    private fun error(code: String, message: String) = OpenpathError(code, message)

    private fun unknownUser(userOpal: String?) = error("userNotFound", "No provisioned user $userOpal")

    companion object {
        private const val SDK_VERSION = "stand-in 1.0"
        private const val PERMISSION_REQUEST_CODE = 7001
        private val PERMISSIONS = linkedMapOf(
            "location" to Manifest.permission.ACCESS_FINE_LOCATION,
            "bluetooth" to Manifest.permission.BLUETOOTH_SCAN,
            "notifications" to Manifest.permission.POST_NOTIFICATIONS
        )
        private val instance = OpenpathMobileAccessCore()

        @JvmStatic
        fun getInstance(): OpenpathMobileAccessCore = instance
    }
}
