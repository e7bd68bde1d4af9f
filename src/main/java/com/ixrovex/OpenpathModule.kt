/*
 * Bridges the Openpath mobile access core singleton to React Native JavaScript: exposed methods
 * start SDK operations, and JavaScript listeners receive device events for what the SDK reports
 * back. Every exposed method posts its work to the main looper and returns at once. Provision,
 * switch user, sync user and unprovision each store a one-shot callback in a field; the matching
 * handler method invokes it, clears it and usually emits an event as well. Those promises settle
 * only through the handler, and this module passes the handler to the SDK only in initOpenpath.
 * Responses are turned into bridge maps and arrays by the Utils companion helpers.
 */
package com.ixrovex

import android.content.Intent
import android.os.Handler
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.openpath.mobileaccesscore.OpenpathAudioDeviceStatus
import com.openpath.mobileaccesscore.OpenpathBluetoothStatus
import com.openpath.mobileaccesscore.OpenpathCamera
import com.openpath.mobileaccesscore.OpenpathItem
import com.openpath.mobileaccesscore.OpenpathItemState
import com.openpath.mobileaccesscore.OpenpathLocationStatus
import com.openpath.mobileaccesscore.OpenpathLockdownPlan
import com.openpath.mobileaccesscore.OpenpathMobileAccessCore
import com.openpath.mobileaccesscore.OpenpathMobileAccessCore.OpenpathEventHandler
import com.openpath.mobileaccesscore.OpenpathNotificationStatus
import com.openpath.mobileaccesscore.OpenpathOrderingItem
import com.openpath.mobileaccesscore.OpenpathProvisionResponse
import com.openpath.mobileaccesscore.OpenpathRequestResponse
import com.openpath.mobileaccesscore.OpenpathResponse
import com.openpath.mobileaccesscore.OpenpathSoundStatus
import com.openpath.mobileaccesscore.OpenpathSwitchUserResponse
import com.openpath.mobileaccesscore.OpenpathSyncUserResponse
import com.openpath.mobileaccesscore.OpenpathUnprovisionResponse
import com.openpath.mobileaccesscore.OpenpathUserSettings
import com.ixrovex.Utils.Companion.arrayToWritableArray
import com.ixrovex.Utils.Companion.objectToWritableMap
import org.json.JSONObject

/**
 * Registered with React Native under the name returned by getName; holds per-operation pending
 * callbacks that are written inside main-thread runnables.
 */
class OpenpathModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * The same singleton the companion functions fetch, so instance and static entry points act on
     * one SDK object.
     */
    internal val omac: OpenpathMobileAccessCore = OpenpathMobileAccessCore.getInstance()
    /**
     * Set in initOpenpath and consumed once by the handler's onInit.
     */
    private var initCallback: (() -> Unit)? = null

    companion object {
        const val TAG = "OpenpathModule"

        /**
         * Static forwarders let host code route permission results and new intents to the SDK
         * singleton without holding a module instance.
         */
        fun onRequestPermissionResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            OpenpathMobileAccessCore.getInstance()
                .onRequestPermissionResult(requestCode, permissions, grantResults)
        }

        fun onNewIntent(intent: Intent) {
            OpenpathMobileAccessCore.getInstance().onNewIntent(intent)
        }
    }

    /**
     * Translates SDK callbacks into device events; the bodies left empty emit nothing for those
     * notifications.
     */
    private val handler: OpenpathEventHandler =
        object : OpenpathEventHandler {
            // The pending callback is invoked before it is cleared, so the promise settles first;
            // USER_AUTHENTICATED is emitted with the full response map whether or not it carries
            // an error.
            override fun onProvisionResponse(provisionResponse: OpenpathProvisionResponse) {
                provisionCallback?.invoke(provisionResponse)
                provisionCallback = null
                emitEvent(Event.USER_AUTHENTICATED, objectToWritableMap(provisionResponse))
            }

            override fun onInit() {
                initCallback?.invoke()
                initCallback = null
                emitEvent(Event.SDK_INITIALIZED)
            }

            override fun onRevertLockdownPlanResponse(requestResponse: OpenpathRequestResponse) {
                emitEvent(
                    Event.REVERT_LOCKDOWN_PLAN_RESPONSE,
                    objectToWritableMap(requestResponse)
                )
            }

            // With a null response, the safe call yields null and toString gives the string
            // "null", so the unprovision promise resolves with that text rather than a null value.
            override fun onUnprovisionResponse(response: OpenpathUnprovisionResponse?) {
                unprovisionCallback?.invoke(response?.userOpal.toString())
                unprovisionCallback = null
                emitEvent(Event.USER_LOGGED_OUT)
            }

            override fun onRevertResponse(requestResponse: OpenpathRequestResponse) {
                emitEvent(Event.REVERT_RESPONSE, objectToWritableMap(requestResponse))
            }

            override fun onFeedbackResponse(response: OpenpathResponse?) {

            }

            override fun onInternetStatusChanged(isInternetConnected: Boolean) {
                val map = WritableNativeMap().apply {
                    putBoolean("isInternetAvailable", isInternetConnected)
                }
                emitEvent(Event.INTERNET_STATUS_CHANGED, map)
            }

            override fun onNotificationActionClicked(action: String?) {

            }

            // SESSION_STARTED fires only when hasError() is false, while the promise callback
            // receives error and success responses alike.
            override fun onSwitchUserResponse(switchUserResponse: OpenpathSwitchUserResponse) {
                switchUserCallback?.invoke(switchUserResponse)
                switchUserCallback = null
                if (!switchUserResponse.hasError()) {
                    emitEvent(Event.SESSION_STARTED)
                }
            }

            // CREDENTIALS_LOADED is emitted after the promise callback, with the same response
            // converted to a map.
            override fun onSyncUserResponse(syncUserResponse: OpenpathSyncUserResponse) {
                syncUserCallback?.invoke(syncUserResponse)
                syncUserCallback = null
                emitEvent(Event.CREDENTIALS_LOADED, objectToWritableMap(syncUserResponse))
            }

            // UNLOCK_RESPONSE always carries the full response; exactly one follow-up event is
            // then chosen from the status code, e.g. 200 gives READER_UNLOCKED and 403 gives
            // READER_FAILED_TO_UNLOCK.
            override fun onUnlockResponse(unlockResponse: OpenpathRequestResponse) {
                emitEvent(Event.UNLOCK_RESPONSE, objectToWritableMap(unlockResponse))
                if (unlockResponse.statusCode == 200) {
                    emitEvent(Event.READER_UNLOCKED)
                } else {
                    emitEvent(Event.READER_FAILED_TO_UNLOCK)
                }
            }

            // The item type, id and request id are not forwarded, so listeners get UNLOCK_REQUEST
            // with no payload.
            override fun onItemUnlockRequest(
                itemType: String?,
                itemId: Int,
                requestId: String?
            ) {
                emitEvent(Event.UNLOCK_REQUEST)
            }

            // A null response or null error leaves both errorCode and errorMessage as null entries
            // in the map.
            override fun onBluetoothError(response: OpenpathResponse?) {
                val map = WritableNativeMap().apply {
                    putString("errorCode", response?.error?.code)
                    putString("errorMessage", response?.error?.message)
                }
                emitEvent(
                    Event.BLUETOOTH_ERROR,
                    map
                )
            }

            override fun onLockdownPlansSet(lockdownPlans: ArrayList<OpenpathLockdownPlan>) {
                val map = WritableNativeMap().apply {
                    putArray("lockdownPlans", arrayToWritableArray(lockdownPlans))
                }
                emitEvent(Event.LOCKDOWN_PLANS_SET, map)
            }

            override fun onUserSettingsSet(userSettings: OpenpathUserSettings) {
                val map = WritableNativeMap().apply {
                    putMap("userSettings", objectToWritableMap(userSettings))
                }
                emitEvent(Event.USER_SETTINGS_SET, map)
            }

            // Only the fact that items were set is signalled; the lists themselves are not sent.
            override fun onItemsSet(
                items: ArrayList<OpenpathItem>?,
                orderingItems: ArrayList<OpenpathOrderingItem>?,
                cameras: ArrayList<OpenpathCamera>?
            ) {
                emitEvent(Event.ITEMS_SET)
            }

            override fun onOverrideResponse(overrideResponse: OpenpathRequestResponse) {
                val map = objectToWritableMap(overrideResponse)
                emitEvent(Event.OVERRIDE_RESPONSE, map)
            }

            override fun onItemsUpdated(items: ArrayList<OpenpathItem>) {
                val map = WritableNativeMap().apply {
                    putArray("items", arrayToWritableArray(items))
                }
                emitEvent(Event.ITEMS_UPDATED, map)
            }

            override fun onTriggerLockdownPlanResponse(response: OpenpathRequestResponse) {
                emitEvent(
                    Event.TRIGGER_LOCKDOWN_PLAN_RESPONSE,
                    objectToWritableMap(response)
                )
            }

            override fun onLocationStatusChanged(locationStatus: OpenpathLocationStatus) {
                emitEvent(
                    Event.LOCATION_STATUS_CHANGED,
                    objectToWritableMap(locationStatus)
                )
            }

            override fun onBatteryOptimizationStatusChanged(batteryOptimizationDisabled: Boolean) {
                val map = WritableNativeMap().apply {
                    putBoolean("batteryOptimizationDisabled", batteryOptimizationDisabled)
                }
                emitEvent(
                    Event.BATTERY_OPTIMIZATION_STATUS_CHANGED,
                    map
                )
            }

            // A null status reports both flags as false, so listeners always receive two booleans.
            override fun onBluetoothStatusChanged(bluetoothStatus: OpenpathBluetoothStatus?) {
                val map = WritableNativeMap().apply {
                    putBoolean("bluetoothOn", bluetoothStatus?.isBluetoothOn ?: false)
                    putBoolean(
                        "isBluetoothRestarting",
                        bluetoothStatus?.isBluetoothRestarting ?: false
                    )
                }
                emitEvent(Event.BLUETOOTH_STATUS_CHANGED, map)
            }

            // A null status yields false, false and an empty string; the map is emitted under
            // NOTIFICATION_CLICKED.
            override fun onNotificationStatusChanged(
                notificationStatus: OpenpathNotificationStatus?
            ) {
                val map = WritableNativeMap().apply {
                    putBoolean("isNotificationOn", notificationStatus?.isNotificationOn ?: false)
                    putBoolean(
                        "isNotificationPaused",
                        notificationStatus?.isNotificationPaused ?: false
                    )
                    putString(
                        "notificationPermissionSetting",
                        notificationStatus?.notificationPermissionSetting ?: ""
                    )
                }
                emitEvent(Event.NOTIFICATION_CLICKED, map)
            }

            override fun onSoundStatusChanged(soundStatus: OpenpathSoundStatus?) {

            }

            override fun onAudioDeviceStatusChanged(audioDeviceStatus: OpenpathAudioDeviceStatus?) {

            }

            override fun onItemStatesUpdated(itemState: OpenpathItemState?) {

            }

            override fun onEvent(event: JSONObject?) {

            }
        }
    /**
     * Each pending callback holds at most one waiter; a second call of the same kind before the
     * SDK answers overwrites the field.
     */
    private var provisionCallback: ((OpenpathProvisionResponse) -> Unit)? = null
    private var switchUserCallback: ((OpenpathSwitchUserResponse) -> Unit)? = null
    private var syncUserCallback: ((OpenpathSyncUserResponse) -> Unit)? = null
    private var unprovisionCallback: ((String) -> Unit)? = null

    /**
     * A new Handler is made for each call on the context's main looper, so work runs later on the
     * main thread in posting order.
     */
    private fun runOnMainThread(passedFunction: () -> Unit) {
        Handler(this.reactContext.mainLooper).post {
            passedFunction()
        }
    }

    /**
     * Builds a one-shot promise settler: a non-null error rejects with its code and message,
     * otherwise the whole response object is resolved as a map.
     */
    private fun <T : OpenpathResponse> createOpenpathResponseCallback(promise: Promise): (T) -> Unit =
        { response ->
            response.apply {
                if (error != null) {
                    promise.reject(error.code, error.message)
                } else {
                    promise.resolve(objectToWritableMap(this))
                }
            }
        }

    @ReactMethod
    fun initOpenpath(promise: Promise) {
        // The try covers only posting the runnable; the init call itself runs later inside it.
        try {
            runOnMainThread {
                // initCallback is set before init is called so that an onInit delivered during
                // init still finds it.
                initCallback = {
                    Log.d(TAG, "Openpath SDK initialized")
                    promise.resolve(true)
                }
                // When no activity is current, the safe call passes a null application to init.
                omac.init(reactApplicationContext.currentActivity?.application, handler)
            }
        } catch (e: Exception) {
            promise.reject(e)
        }
    }

    @ReactMethod
    fun provision(setupMobileToken: String, promise: Promise) {
        runOnMainThread {
            // The callback is stored before the SDK call so a response is never missed.
            provisionCallback = createOpenpathResponseCallback(promise)
            omac.provision("lane", setupMobileToken)
        }
    }

    @ReactMethod
    fun switchUser(userOpal: String, promise: Promise) {
        runOnMainThread {
            switchUserCallback = createOpenpathResponseCallback(promise)
            omac.switchUser(userOpal)
        }
    }

    @ReactMethod
    fun syncUser(promise: Promise) {
        runOnMainThread {
            syncUserCallback = createOpenpathResponseCallback(promise)
            omac.syncUser()
        }
    }

    /**
     * Returns no promise; the outcome reaches JavaScript only as events, and READER_UNLOCKING is
     * emitted right after unlock returns, before any onUnlockResponse.
     */
    @ReactMethod
    fun unlock(itemType: String, itemId: Int, requestId: Int, timeout: Int) {
        runOnMainThread {
            omac.unlock(itemType, itemId, requestId, timeout)
            emitEvent(Event.READER_UNLOCKING)
        }
    }

    @ReactMethod
    fun unprovision(userOpal: String?, promise: Promise) {
        runOnMainThread {
            // Resolves with the string produced in onUnprovisionResponse and never rejects.
            unprovisionCallback = { promise.resolve(it) }
            omac.unprovision(userOpal)
        }
    }

    @ReactMethod
    fun getSdkVersion(promise: Promise) {
        runOnMainThread {
            // Resolves with the sdkVersion field of the SDK's version object, not the whole
            // object.
            promise.resolve(omac.getSdkVersion().sdkVersion)
        }
    }

    @ReactMethod
    fun requestAuthorization(authType: String) {
        runOnMainThread {
            // Passes the current activity, which may be null when none is in the foreground.
            omac.requestAuthorization(reactContext.currentActivity, authType)
        }
    }

    @ReactMethod
    fun getAuthorizationStatuses(promise: Promise) {
        runOnMainThread {
            val map = WritableNativeMap().apply {
                // The list returned by the SDK is converted to a bridge array under the key
                // authorizationStatuses.
                val authorizationStatuses = omac.getAuthorizationStatuses()
                putArray("authorizationStatuses", arrayToWritableArray(authorizationStatuses))
            }
            promise.resolve(map)
        }
    }

    @ReactMethod
    fun requestMissingPermissions() {
        runOnMainThread {
            // Requires a non-null status list; only entries whose status equals -1 are kept, and
            // authorization is requested once for each of their types, in list order.
            omac.getAuthorizationStatuses()!!
                .filter{ it.status == -1 }
                .map { it.type }
                .forEach {
                    omac.requestAuthorization(reactContext.currentActivity, it)
                }
        }
    }

    @ReactMethod
    fun getReadersInRange(rssiThreshold: Int, promise: Promise) {
        runOnMainThread {
            // The threshold goes straight to the SDK; the non-null assertion requires it to return
            // a list.
            val readersInRange = omac.getReadersInRange(rssiThreshold)
            val map = WritableNativeMap().apply {
                putArray("readersInRange", arrayToWritableArray(readersInRange!!))
            }
            promise.resolve(map)
        }
    }

    @ReactMethod
    fun getUserApiToken(userOpal: String, promise: Promise) {
        runOnMainThread {
            // Resolves with whatever the SDK returns for the given user, with no error path.
            promise.resolve(omac.getUserApiToken(userOpal))
        }
    }

    @ReactMethod
    fun enableErrorNotificationsForItem(
        enabled: Boolean,
        itemType: String,
        itemId: Int,
        promise: Promise
    ) {
        runOnMainThread {
            // Resolves true as soon as the SDK call returns, without waiting for any confirmation
            // event.
            omac.enableErrorNotificationsForItem(enabled, itemType, itemId)
            promise.resolve(true)
        }
    }

    @ReactMethod
    fun setForegroundServiceEnabled(enabled: Boolean, promise: Promise) {
        runOnMainThread {
            omac.setForegroundServiceEnabled(enabled)
            promise.resolve(true)
        }
    }

    /**
     * Emits through the device event emitter under the enum's string name; with the default null
     * params, listeners receive no payload.
     */
    private fun emitEvent(event: Event, params: WritableMap? = null) =
        reactContext
            .getJSModule(RCTDeviceEventEmitter::class.java)
            .emit(event.eventName, params)

    /**
     * JavaScript finds this module in NativeModules under this name, so changing it breaks every
     * lookup.
     */
    override fun getName(): String = "Openpath"

    /**
     * The string values are the event names JavaScript listeners subscribe to; renaming a constant
     * is safe, but changing a string silently disconnects its listeners.
     */
    enum class Event(val eventName: String) {
        REVERT_LOCKDOWN_PLAN_RESPONSE("openpathRevertLockdownPlanResponse"),
        UNLOCK_RESPONSE("openpathUnlockResponse"),
        REVERT_RESPONSE("openpathRevertResponse"),
        INTERNET_STATUS_CHANGED("openpathInternetStatusChanged"),
        LOCKDOWN_PLANS_SET("openpathLockdownPlansSet"),
        USER_SETTINGS_SET("openpathUserSettingsSet"),
        BLUETOOTH_ERROR("openpathBluetoothError"),
        OVERRIDE_RESPONSE("openpathOverrideResponse"),
        ITEMS_SET("openpathItemsSet"),
        ITEMS_UPDATED("openpathItemsUpdated"),
        TRIGGER_LOCKDOWN_PLAN_RESPONSE("openpathTriggerLockdownPlanResponse"),
        LOCATION_STATUS_CHANGED("openpathLocationStatusChanged"),
        BATTERY_OPTIMIZATION_STATUS_CHANGED("openpathBatteryOptimizationStatusChanged"),
        BLUETOOTH_STATUS_CHANGED("openpathBluetoothStatusChanged"),
        NOTIFICATION_CLICKED("openpathNotificationClicked"),
        SDK_INITIALIZED("openpathSDKInitialized"),
        USER_AUTHENTICATED("openpathUserAuthenticated"),
        USER_LOGGED_OUT("openpathUserLoggedOut"),
        READER_UNLOCKING("openpathReaderUnlocking"),
        READER_UNLOCKED("openpathReaderUnlocked"),
        READER_FAILED_TO_UNLOCK("openpathReaderFailedToUnlock"),
        SESSION_STARTED("openpathSessionStarted"),
        CREDENTIALS_LOADED("openpathCredentialsLoaded"),
        UNLOCK_REQUEST("openpathUnlockRequest")
    }
}
