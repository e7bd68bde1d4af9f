/*
 * Bridges a native access-control SDK to React Native: each JS call forwards to an interactor
 * taken from a shared manager, and answers return through the Promise passed in or as device
 * events sent to JS. initSdk must run first, because every other method reads the lateinit manager
 * that only initSdk assigns, and it does so in a runnable posted to the main thread, so a call
 * that arrives before that runnable has run throws. Some SDK callbacks are kept in a map keyed by
 * call name. Settings writes read the current preferences and fill absent fields from them. Reader
 * callbacks turn scan, unlock and error models into event maps.
 */
package com.elvonex

import android.os.Handler
import android.util.Log

import androidx.core.content.FileProvider

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ixrovex.Utils
import com.dallanex.kastlesdk.KSBLEFailureCallback
import com.dallanex.kastlesdk.KSGeneratePDFCallback
import com.dallanex.kastlesdk.KSInitBLECallback
import com.dallanex.kastlesdk.DallanexConstants.KSBLEReaderErrorCode
import com.dallanex.kastlesdk.DallanexConstants.KSGeneratePDFErrorCode
import com.dallanex.kastlesdk.DallanexManager
import com.dallanex.kastlesdk.ble.KSBLECallback
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel
import com.dallanex.kastlesdk.permission.KSPermission
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithPin
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser
import com.dallanex.kastlesdk.services.api.model.response.KSAuthorizedUserResponse
import com.dallanex.kastlesdk.services.api.model.response.KSGetAppPreferenceResponse
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingResponse
import com.dallanex.kastlesdk.services.api.model.response.KSRegisterUserResponse
import com.dallanex.kastlesdk.services.api.model.response.KSUnregisterUserResponse
import com.dallanex.kastlesdk.services.api.model.response.KSValidateUserResponse
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel

import io.sentry.android.core.SentryLogcatAdapter

import java.io.File

/**
 * React Native bridge to the SDK, registered under the name "Dallanex". Calls answer through a
 * Promise, and SDK and reader activity is pushed to JS as device events.
 */
class DallanexModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  /**
   * Assigned only inside the runnable that initSdk posts. Reading it earlier throws
   * UninitializedPropertyAccessException, and each ReactMethod except startAppleWallet and
   * alreadyHasPassOnWallet reads it.
   */
  internal lateinit var dallanexManager: DallanexManager
  /**
   * Handed to the manager in initSdk. On each failure it logs and emits SDK_ERROR carrying the
   * message and the error code converted to a string.
   */
  private val initFailureCallback =
    KSBLEFailureCallback { ksbleErrorModel ->
      SentryLogcatAdapter.e(TAG, "onBLEProcessFailed : In Application")
      SentryLogcatAdapter.e(TAG, "Error Message : " + ksbleErrorModel.errorMessage)
      // Inside apply, this is the new map, so the emit below sends the filled map.
      WritableNativeMap().apply {
        putString("message", ksbleErrorModel.errorMessage)
        putString("code", ksbleErrorModel.errorCode.toString())
        emitEvent(Event.SDK_ERROR, this)
      }
      // The two restart codes get only an extra log line here; this module takes no other recovery
      // step for them.
      if (ksbleErrorModel.errorCode == KSBLEReaderErrorCode.RESTART_PROCESS_ON_GATT_CONNECTION_FAILED) {
        SentryLogcatAdapter.e(TAG, "RESTART_PROCESS_ON_GATT_CONNECTION_FAILED")
      } else if (ksbleErrorModel.errorCode == KSBLEReaderErrorCode.RESTART_PROCESS_ON_SCANNING_FAILED) {
        SentryLogcatAdapter.e(TAG, "RESTART_PROCESS_ON_SCANNING_FAILED")
      }
    }


  /**
   * The SDK holds the callbacks of its callers weakly (its callers keep them): the module keeps
   * the last one of each call, so that a garbage collection meanwhile drops no answer.
   */
  private val heldCallbacks = HashMap<String, Any>()

  /**
   * Stores the callback under the call name and returns that same object, so it can be passed
   * inline. Each key holds one entry, so a second call of the same method replaces the first
   * call's entry. The lock guards the HashMap, which is not thread-safe, against calls made from
   * different threads.
   */
  private fun <T : Any> hold(call: String, callback: T): T = callback.also { synchronized(heldCallbacks) { heldCallbacks[call] = it } }

  /**
   * Builds a new Handler on the main looper for each call. The runnable runs later, so the caller
   * returns before the work is done.
   */
  private fun runOnMainThread(runnable: () -> Unit) {
    Handler(reactContext.mainLooper).post {
      runnable()
    }
  }

  /**
   * The key under which JS finds this module among the native modules.
   */
  override fun getName(): String {
    return "Dallanex"
  }

  /**
   * Has no body, so calling it from JS does nothing.
   */
  @ReactMethod
  fun startAppleWallet() {
  }

  /**
   * Sends an event to the JS module.
   */
  internal fun emitEvent(
    event: Event,
    params: WritableMap? = null
  ) {
    // params may be null, as for USER_AUTHENTICATED and USER_LOGGED_OUT, which carry no data.
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(event.eventName, params)
  }

  /**
   * Returns no Promise. JS learns that it finished from the SDK_INITIALIZED event whose function
   * field is "initSdk". If there is no current activity, init receives a null application.
   */
  @ReactMethod
  fun initSdk() {
    runOnMainThread {
      dallanexManager = DallanexManager.getInstance()

      dallanexManager.init(
        reactContext.currentActivity?.application,
        initFailureCallback
      )

      val map = WritableNativeMap()
      map.putString("function", "initSdk")
      emitEvent(Event.SDK_INITIALIZED, map);
    }
  }

  /**
   * First refreshes reader data, then starts BLE whatever the refresh outcome. A refresh error is
   * only emitted as SDK_ERROR and never rejects the promise. The promise settles only in the BLE
   * callback: it resolves with "initBLE" or rejects with the code as a string.
   */
  @ReactMethod
  fun initBLE(promise: Promise) {
    dallanexManager.fetchServiceManagerInteractor()
      .refreshReaderData(hold("initBLE", KSServiceCallback { ksRefreshReaderDataResponse ->
        if (ksRefreshReaderDataResponse.error != null) {
          WritableNativeMap().apply {
            putString("function", "refreshReaderData")
            putInt("errorCode", ksRefreshReaderDataResponse.error.code)
            putString("errorDescription", ksRefreshReaderDataResponse.error.description)
            emitEvent(Event.SDK_ERROR, this)
          }
        }
        // BLE initialization is posted to the main thread, while the refresh callback may run on
        // another thread.
        runOnMainThread {
          dallanexManager.initBLE(object : KSInitBLECallback {
            override fun onInitSuccess() {
              Log.i(TAG, "INIT BLE SUCCESS")
              val map = WritableNativeMap()
              map.putString("function", "initBLE")
              emitEvent(Event.SDK_INITIALIZED, map);

              promise.resolve("initBLE")
            }

            override fun onInitFailure(code: Int, message: String) {
              SentryLogcatAdapter.e(TAG, "DALLANEX INIT BLE ERROR $message")
              WritableNativeMap().apply {
                putString("message", message)
                emitEvent(Event.SDK_ERROR, this);
              }

              promise.reject(code.toString(), message)
            }

            // This overload adds the missing permissions. If permissionList is null, the safe call
            // gives null, and toString on null gives the string "null", which is what JS then
            // receives.
            override fun onInitFailure(
              code: Int,
              message: String,
              permissionList: List<KSPermission?>?
            ) {
              WritableNativeMap().apply {
                putString("permissionList", permissionList?.map {
                  DallanexPermission.from(
                    it
                  )
                }.toString())
                putString("message", message)
                SentryLogcatAdapter.e(TAG, "DALLANEX INIT BLE ERROR: $message $this")
                emitEvent(Event.SDK_ERROR, this);
              }

              promise.reject(code.toString(), message)
            }
          })
        }
      }))
  }

  /**
   * Resolves with the server's successMessage, or rejects through handleError with the SDK error
   * code and description.
   */
  @ReactMethod
  fun validateUser(email: String, promise: Promise) {
    val user = KSValidateUser().apply {
      emailId = email
    }

    dallanexManager.fetchServiceManagerInteractor().validateUser(user) { response ->
      response as KSValidateUserResponse
      // The labelled return stops the lambda after the reject, so the same promise is never
      // resolved as well.
      if (response.error != null) {
        handleError(promise, response)
        return@validateUser
      }

      WritableNativeMap().apply {
        putString("successMessage", response.data.successMessage)
        promise.resolve(this)
      }
    }
  }

  /**
   * Follows the same pattern as validateUser and casts the response to the same response type.
   */
  @ReactMethod
  fun generateTempPin(promise: Promise) {
    dallanexManager.fetchServiceManagerInteractor().generateTempPin { response ->
      response as KSValidateUserResponse
      if (response.error != null) {
        handleError(promise, response)
        return@generateTempPin
      }

      WritableNativeMap().apply {
        putString("successMessage", response.data.successMessage)
        promise.resolve(this)
      }
    }
  }

  /**
   * The PIN is sent as temporaryPin. On success, USER_AUTHENTICATED is emitted before the promise
   * is resolved.
   */
  @ReactMethod
  fun registerUserWithPin(pin: String, promise: Promise) {
    val request = KSRegisterUserWithPin().apply {
      temporaryPin = pin
    }
    dallanexManager.fetchServiceManagerInteractor().registerUserWithPin(request) { response ->
      response as KSRegisterUserResponse
      if (response.error != null) {
        handleError(promise, response)
        return@registerUserWithPin
      }

      emitEvent(Event.USER_AUTHENTICATED)

      WritableNativeMap().apply {
        putString("successMessage", response.data.successMessage)
        promise.resolve(this)
      }
    }
  }

  /**
   * Here successMessage is read from the response itself, not from a data field.
   */
  @ReactMethod
  fun validateAuthorizedUser(promise: Promise) {
    dallanexManager.fetchServiceManagerInteractor().validateAuthorizedUser { response ->
      response as KSAuthorizedUserResponse
      if (response.error != null) {
        handleError(promise, response)
        return@validateAuthorizedUser
      }

      WritableNativeMap().apply {
        putString("successMessage", response.successMessage)
        promise.resolve(this)
      }
    }
  }

  /**
   * On success, USER_LOGGED_OUT is emitted first. The promise then resolves with isSuccess and
   * successMessage.
   */
  @ReactMethod
  fun unregisterUser(promise: Promise) {
    dallanexManager.fetchServiceManagerInteractor().unregisterUser(hold("unregisterUser", KSServiceCallback { response ->
      response as KSUnregisterUserResponse
      if (response.error != null) {
        handleError(promise, response)
        // The label is the SAM-constructor name, because this lambda is wrapped in
        // KSServiceCallback to be passed through hold.
        return@KSServiceCallback
      }

      emitEvent(Event.USER_LOGGED_OUT)

      WritableNativeMap().apply {
        putBoolean("isSuccess", response.isSuccess)
        putString("successMessage", response.successMessage)
        promise.resolve(this)
      }
    }))
  }

  /**
   * Always resolves false, without calling the SDK.
   */
  @ReactMethod
  fun alreadyHasPassOnWallet(promise: Promise) {
    promise.resolve(false)
  }

  /**
   * Registers a single listener, held under the key "reader"; registering again replaces that held
   * reference.
   */
  @ReactMethod
  fun registerReaderCallback() {
    dallanexManager.fetchReaderInteractor()
      .registerReaderCallback(hold("reader", object : KSBLECallback {
        override fun onReaderUnlocked(bleReaderModel: KSBLEReaderModel) {
          emitEvent(
            Event.READER_UNLOCKED,
            Utils.objectToWritableMap(bleReaderModel)
          );
        }

        // Every field is converted with toString, so JS receives strings: isDoorOpened arrives as
        // "true" or "false", not as a boolean, and a null field becomes "null".
        override fun onBLEReaderScan(bleReaderModel: KSBLEReaderModel) {
          val map = WritableNativeMap()
          map.putString("readerRSSI", bleReaderModel.readerRSSI.toString())
          map.putString("readerZone", bleReaderModel.readerZone.toString())
          map.putString("readerModeOfOperationString", bleReaderModel.readerModeOfOperationString.toString())
          map.putString("readerTypeString", bleReaderModel.readerTypeString.toString())
          map.putString("isSmartElevatorReader", bleReaderModel.isSmartElevatorReader.toString())
          map.putString("description", bleReaderModel.description.toString())
          map.putString("identifier", bleReaderModel.identifier.toString())
          map.putString("doorOpenTime", bleReaderModel.doorOpenTime.toString())
          map.putString("isReaderTappingEnabled", bleReaderModel.isReaderTappingEnabled.toString())
          map.putString("readerModeOfOperation", bleReaderModel.readerModeOfOperation.toString())
          map.putString("readerType", bleReaderModel.readerType.toString())
          map.putString("isNCBLEIntentRequired", bleReaderModel.isNCBLEIntentRequired.toString())
          map.putString("deviceType", bleReaderModel.deviceType.toString())
          map.putString("readerId", bleReaderModel.readerId.toString())
          map.putString("isDoorOpened", bleReaderModel.isDoorOpened.toString())
          map.putString("buildingId", bleReaderModel.buildingId.toString())
          emitEvent(
            Event.READERS_IN_RANGE,
            map
          )
         }

        // Filters out the not-in-range and NONE codes, so ordinary scanning without a reader
        // nearby sends nothing to JS.
        override fun onError(ksbleReaderErrorModel: KSBLEReaderErrorModel) {
          // error codes 7 and 0 are not reported to JS
          if (ksbleReaderErrorModel.errorCode != KSBLEReaderErrorCode.BLE_READER_NOT_IN_RANGE_ERROR &&
            ksbleReaderErrorModel.errorCode != KSBLEReaderErrorCode.NONE
          ) {
            emitEvent(
              Event.READER_FAILED_TO_UNLOCK,
              Utils.objectToWritableMap(ksbleReaderErrorModel)
            );
          }
        }

        // Both deprecated hooks are implemented as no-ops to satisfy the interface.
        @Deprecated("Deprecated") override fun onReaderProcessUpdate(bleReaderModel: KSBLEReaderModel) {}

        @Deprecated("Deprecated") override fun notifyState(ksbleReaderErrorModel: KSBLEReaderErrorModel) {}
      }))
  }

  /**
   * Calls the SDK's unregister; the entry under "reader" in heldCallbacks stays.
   */
  @ReactMethod
  fun unRegisterReaderCallback() {
    dallanexManager.fetchReaderInteractor().unregisterReaderCallback()
  }

  /**
   * getInt throws if readerId is missing or not a number. The method returns nothing to JS; in
   * this module, unlock results reach JS only through the events of the callback set by
   * registerReaderCallback.
   */
  @ReactMethod
  fun unlockReader(map: ReadableMap) {
    val reader = KSBLEReaderModel().apply {
      readerId = map.getInt(READER_ID)
    }
    dallanexManager.fetchReaderInteractor().unlockReader(reader)
  }

  @ReactMethod
  fun refreshReaderData(promise: Promise) {
    // Resolves with the whole response object converted by Utils.objectToWritableMap, and rejects
    // when error is set.
    dallanexManager.fetchServiceManagerInteractor().refreshReaderData(hold("refreshReaderData", KSServiceCallback { response ->
      handlePromise(promise, response)
    }))
  }

  /**
   * Keys come from Option. The distance key is "UnlockDoorDistance" with a capital U, while
   * setUserSettings reads "unlockDoorDistance", so passing this map straight back does not change
   * the distance.
   */
  @ReactMethod
  fun getAppPreferences(promise: Promise) {
    dallanexManager.fetchServiceManagerInteractor().getAppPreferences { response ->
      response as KSGetAppPreferenceResponse
      if (response.error != null) {
        handleError(promise, response)
        return@getAppPreferences
      }

      WritableNativeMap().apply {
        putBoolean(Option.SOUND_ENABLED.value, response.data.isSoundEnable)
        putBoolean(Option.VIBRATION_ENABLED.value, response.data.isVibrateEnable)
        putInt(Option.UNLOCK_DOOR_DISTANCE.value, response.data.unlockDoorDistance)
        putInt(Option.OFFICE_START_HOURS.value, response.data.officeStartHours)
        putInt(Option.OFFICE_START_MINUTES.value, response.data.officeStartMinutes)
        putInt(Option.OFFICE_END_HOURS.value, response.data.officeEndHours)
        putInt(Option.OFFICE_END_MINUTES.value, response.data.officeEndMinutes)
        putInt(Option.MODE_OF_OPERATION.value, response.data.modeOfOperation)

        putArray(
          Option.WORKING_DAYS_LIST.value,
          Utils.arrayToWritableArray(
            ArrayList(response.data.workingDaysList)
          )
        )
        putArray(
          Option.AVAILABLE_MODE_OF_OPERATION.value,
          Utils.arrayToWritableArray(
            ArrayList(response.data.availableModeOfOperations)
          )
        )

        promise.resolve(this)
      }
    }
  }

  /**
   * Reads the current preferences, overlays the fields given in options, and saves the result. A
   * field absent from options keeps its stored value.
   */
  @ReactMethod
  fun setUserSettings(options: ReadableMap, promise: Promise) {
    dallanexManager.fetchServiceManagerInteractor().getAppPreferences { response ->
      if (response.error != null) {
        handleError(promise, response)
        return@getAppPreferences
      }

      response as KSGetAppPreferenceResponse
      val currentUserSettings = response.data
      // toHashMap gives JS numbers as Double, hence the Double cast and toInt; for example, 2.7
      // becomes 2. A value of the wrong type, such as the string "3", fails its cast, and the
      // catch below rejects.
      val map = options.toHashMap()

      KSUserSettingModel().apply {
        try {
          soundEnable = map["soundEnable"] as Boolean? ?: currentUserSettings.isSoundEnable
          vibrateEnable = map["vibrateEnable"] as Boolean? ?: currentUserSettings.isVibrateEnable
          unlockDoorDistance =
            (map["unlockDoorDistance"] as Double?)?.toInt()
              ?: currentUserSettings.unlockDoorDistance
        } catch (e: Exception) {
          promise.reject(e)
          // Leaves the outer getAppPreferences lambda, so nothing is saved after a rejected cast.
          return@getAppPreferences
        }

        dallanexManager.fetchServiceManagerInteractor().saveUserSetting(this) { responseUserSetting ->
          responseUserSetting as KSPreferenceSettingResponse
          if (responseUserSetting.error != null) {
            handleError(promise, responseUserSetting)
            return@saveUserSetting
          }

          WritableNativeMap().apply {
            putString("successMessage", responseUserSetting.data.successMessage)
            promise.resolve(this)
          }
        }
      }
    }
  }

  /**
   * Same read-overlay-save flow as setUserSettings, for office hours and mode. The working-days
   * list cannot be set here.
   */
  @ReactMethod
  fun setAdvancedSettings(options: ReadableMap, promise: Promise) {
    dallanexManager.fetchServiceManagerInteractor().getAppPreferences { response ->
      if (response.error != null) {
        handleError(promise, response)
        return@getAppPreferences
      }

      response as KSGetAppPreferenceResponse
      val currentAdvancedSettings = response.data
      val map = options.toHashMap()

      KSAdvanceSettingModel().apply {
        try {
          officeStartHours =
            (map["officeStartHours"] as Double?)?.toInt() ?: currentAdvancedSettings.officeStartHours
          officeStartMinutes =
            (map["officeStartMinutes"] as Double?)?.toInt()
              ?: currentAdvancedSettings.officeStartMinutes
          officeEndHours =
            (map["officeEndHours"] as Double?)?.toInt() ?: currentAdvancedSettings.officeEndHours
          officeEndMinutes =
            (map["officeEndMinutes"] as Double?)?.toInt() ?: currentAdvancedSettings.officeEndMinutes
          modeOfOperation =
            (map["modeOfOperation"] as Double?)?.toInt() ?: currentAdvancedSettings.modeOfOperation
        } catch (e: Exception) {
          promise.reject(e)
          return@getAppPreferences
        }

        dallanexManager.fetchServiceManagerInteractor().saveAdvanceSetting(this) { updateResponse ->
          updateResponse as KSPreferenceSettingResponse
          if (updateResponse.error != null) {
            handleError(promise, updateResponse)
            return@saveAdvanceSetting
          }

          WritableNativeMap().apply {
            putString("successMessage", updateResponse.data.successMessage)

            promise.resolve(this)
          }
        }
      }
    }
  }

  @ReactMethod
  fun exportLogs(promise: Promise) {
    // The try catches only exceptions thrown while calling exportLogs. An exception thrown inside
    // the callback, such as from getUriForFile, escapes it unless the SDK runs the callback
    // synchronously.
    runOnMainThread {
      try {
        dallanexManager.fetchLoggingInteractor().exportLogs(hold("exportLogs", KSGeneratePDFCallback { errorLogModel ->
          if (errorLogModel.errorCode == KSGeneratePDFErrorCode.NONE) {
            // errorCode 1 counts as success. If the SDK gives no URI, a content URI is built with
            // the authority "<package>.fileprovider", the SDK's, which must match a FileProvider declared in the
            // app manifest, or getUriForFile throws.
            val fixedUri = errorLogModel.fileUri ?: FileProvider.getUriForFile(
              reactContext.baseContext,
              "${reactApplicationContext.packageName}.fileprovider",
              File(errorLogModel.path)
            )

            // Logs both the SDK's URI and the URI used, which differ only when the SDK gave none.
            Log.d(TAG, "exportLogs path: ${errorLogModel.path} uri: ${errorLogModel.fileUri?.toString()} fixedUri: $fixedUri")

            WritableNativeMap().apply {
              // The key "path" holds the URI string, not the filesystem path.
              putString("path", fixedUri.toString())
              promise.resolve(this)
            }
          } else {
            // Every export failure rejects with the fixed code "-1" and the SDK message.
            promise.reject("-1", "Dallanex error: ${errorLogModel.message}")
          }
        }))
      } catch (e: Exception) {
        promise.reject(e)
      }
    }
  }

  companion object {
    /**
     * Key that unlockReader reads from the JS map.
     */
    private const val READER_ID = "readerId"
    const val TAG = "DALLANEX"

    /**
     * eventName is the string JS subscribes to on the device event emitter.
     */
    enum class Event(val eventName: String) {
      SDK_INITIALIZED("SDKInitialized"),
      SDK_ERROR("SDKError"),
      USER_AUTHENTICATED("UserAuthenticated"),
      USER_LOGGED_OUT("UserLoggedOut"),
      READER_UNLOCKED("ReaderUnlocked"),
      READER_FAILED_TO_UNLOCK("ReaderFailedToUnlock"),
      READERS_IN_RANGE("ReadersInRange")
    };

    /**
     * value is the key used in the map that getAppPreferences resolves with.
     */
    enum class Option(val value: String) {
      SOUND_ENABLED("soundEnabled"),
      VIBRATION_ENABLED("vibrationEnabled"),
      UNLOCK_DOOR_DISTANCE("UnlockDoorDistance"),
      OFFICE_START_HOURS("officeStartHours"),
      OFFICE_START_MINUTES("officeStartMinutes"),
      OFFICE_END_HOURS("officeEndHours"),
      OFFICE_END_MINUTES("officeEndMinutes"),
      MODE_OF_OPERATION("modeOfOperation"),
      WORKING_DAYS_LIST("workingDaysList"),
      AVAILABLE_MODE_OF_OPERATION("availableModeOfOperation")
    }

    /**
     * Reads response.error without a null check; callers call it only after testing that error is
     * not null.
     */
    private fun handleError(promise: Promise, response: KSServiceResponse) {
      promise.reject(response.error.code.toString(), response.error.description)
    }

    /**
     * Rejects with the error code as a string and the description, or resolves with the converted
     * response.
     */
    private fun handlePromise(promise: Promise, response: KSServiceResponse) {
      if (response.error != null) {
        promise.reject(response.error.code.toString(), response.error.description)
      } else {
        promise.resolve(Utils.objectToWritableMap(response))
      }
    }
  }
}
