/*
 * Bridges JavaScript calls from React Native to the SWDK shared instance and reports the results
 * back both as Promise outcomes and as device events. Each exposed method calls one SDK service
 * (session, authentication, organization, credential, scanning, leashing or configuration),
 * settles its Promise in the SDK callback, and usually emits a named event through
 * RCTDeviceEventEmitter. Three fields are shared across calls. currentAccountId is filled by the
 * authentication, registration and activation methods, persisted through
 * SafetrustUtils.setAccountId, and reused as the account for activateDevice and the organization
 * methods. isInitialized is set by initSafetrust, and configInfo is set by getSWDKSettings and
 * then updated by setLeashing and setCredentialFeedback. The static onPause and onResume let the
 * host forward lifecycle changes without holding a module instance.
 */
package com.galletro.RNSafetrust

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.beldeto.swdk.SWDK
import com.beldeto.swdk.model.AccessFeedbackEnum
import com.beldeto.swdk.model.AccessFeedbackEnum.Silent
import com.beldeto.swdk.model.AccessFeedbackEnum.Vibrate
import com.beldeto.swdk.model.AccessFeedbackEnum.VibrationAndSound
import com.beldeto.swdk.model.AuthModeEnum
import com.beldeto.swdk.model.AuthenticationType
import com.beldeto.swdk.model.ConfigurationInfo
import com.beldeto.swdk.model.Credential
import com.beldeto.swdk.model.CredentialRangingEvent
import com.beldeto.swdk.model.CredentialSetting
import com.beldeto.swdk.model.DeviceAuthenticationResult
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.Organization
import lorsavel.SWDKErrorCode
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Native module built on the app's ReactApplicationContext, which is used to reach JavaScript
 * modules, system services and the application context.
 */
class RNSafetrustModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * Becomes true only when the initialize callback reports no error, and is reset to false when it
   * reports one; it stays false while initialization is still pending.
   */
  private var isInitialized = false
  /**
   * Every SDK call in the instance methods goes through this reference, taken from
   * SWDK.sharedInstance() when the module is constructed.
   */
  private var swdk: SWDK = SWDK.sharedInstance()
  /**
   * Passed to registerDevice as the authentication type; the only value this class ever assigns is
   * PHONE_OR_EMAIL, both here and in authWithEmail.
   */
  private var authenType: AuthenticationType = AuthenticationType.PHONE_OR_EMAIL
  /**
   * Account id from the last successful auth, registration or activation, or from an explicit
   * accountId argument; it is null before any of these and again after logout.
   */
  private var currentAccountId: String? = null
  /**
   * Settings from the last successful getSWDKSettings; setLeashing and setCredentialFeedback
   * update it through safe calls, so those updates do nothing while it is null.
   */
  private var configInfo: ConfigurationInfo? = null
  /**
   * Listener with no overrides, so it keeps the base class's no-op handlers; it is registered in
   * init.
   */
  private val mActivityEventListener = object : BaseActivityEventListener() {
  }
  /**
   * JavaScript finds the module under this name in NativeModules.
   */
  override fun getName(): String {
    return "RNSafetrust"
  }

  init {
    reactContext.addActivityEventListener(mActivityEventListener)
  }

  /**
   * Overload for events without data: the payload is a map whose single "event" key repeats the
   * event name.
   */
  private fun sendEvent(eventName: String) {
    val params = WritableNativeMap()
    params.putString("event", eventName)
    sendEvent(eventName, params)
  }

  /**
   * JavaScript listeners subscribe by eventName; params is handed to the bridge here, so a map
   * must not be reused after this call.
   */
  private fun sendEvent(eventName: String, params: WritableMap) {
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, params)
  }

  /**
   * Starts asynchronous SDK initialization with the service URL and the two UUIDs. On success it
   * resolves true, sets isInitialized and emits SDK_INITIALIZED; on error it rejects with the SDK
   * error code and message. The scan-job scheduling that follows runs as soon as initialize
   * returns, without waiting for the callback, so it also runs when initialization later fails.
   */
  @ReactMethod
  fun initSafetrust(credentialManagerServiceUrl: String, applicationUUID: String,
                    sdkUUID: String, promise: Promise) {
    Log.i(TAG, "initSafetrust")
    this.swdk.initialize(reactContext.applicationContext, credentialManagerServiceUrl, applicationUUID, sdkUUID) {
      error -> run {
      if (error != null) {
        SentryLogcatAdapter.e(TAG, "Error initializing Safetrust", error)
        isInitialized = false
        promise.reject(error.code, error.message)
      } else {
        Log.i(TAG, "Successfully initialized Safetrust")
        promise.resolve(true)
        isInitialized = true
        sendEvent(SDK_INITIALIZED)
      }
    }
    }

    // Schedule scan job
    SafetrustUtils.scheduleJob(reactContext.applicationContext)
  }

    /**
     * Reports only the cached flag, so a call made before the initialize callback arrives resolves
     * false.
     */
    @ReactMethod
    fun isInitialized(promise: Promise) {
    Log.d(TAG, "isInitialized")
        promise.resolve(isInitialized)
    }

    /**
     * Get the version of Safetrust
     *
     * @param promise Promise to return the result
     */
    @ReactMethod
    fun getSdkVersion(promise: Promise) {
    Log.d(TAG, "getSdkVersion")
    try {
      // Synchronous read; any exception thrown by the session manager or getInfo is passed to
      // promise.reject unchanged.
      val versionObj = swdk.sessionManager().getInfo().version

      promise.resolve(versionObj)
    } catch (e: Exception) {
      SentryLogcatAdapter.e(TAG, "getSdkVersion error", e)
      promise.reject(e)
    }
    }

    /**
     * Resolves true for a valid session, but reports an invalid one as a rejection with code "13"
     * and message "invalid", so JavaScript callers must catch rather than test for false.
     */
    @ReactMethod
    fun isSessionValid(promise: Promise) {
    Log.d(TAG, "isSessionValid")
    Log.d(
           TAG, swdk.sessionManager().isSessionValid().toString())
    if (swdk.sessionManager().isSessionValid()) {
            promise.resolve(true)
        } else {
            promise.reject("13", "invalid")
        }
    }

    /**
     * A failed start also emits SESSION_ENDED, so listeners treat it like an ended session; a
     * successful start emits SESSION_STARTED before resolving true.
     */
    @ReactMethod
    fun startSession(promise: Promise) {
    Log.d(TAG, "startSession")
    swdk.sessionManager().startSession {
        error ->
      run {
        if (error != null) {
          SentryLogcatAdapter.e(TAG, "startSession error", error)
          promise.reject(error.code, error.message)
          sendEvent(SESSION_ENDED)
        } else {
          sendEvent(SESSION_STARTED)
          promise.resolve(true)
        }
      }
    }
    }

    /**
     * Resolves the status's toString() form, or null when the callback delivers no status and no
     * error.
     */
    @ReactMethod
    fun getAccountStatus(userIdentifier: String, promise: Promise) {
    Log.d(TAG, "getAccountStatus")
    swdk.authenticationService().getAccountStatus(userIdentifier) {
      status, error ->
      run {
        if (error != null) {
          promise.reject(error.code, error.message)
          SentryLogcatAdapter.e(TAG, "getAccountStatus", error)
        } else {
          promise.resolve(status?.toString())
        }
      }
    }
    }

    /**
     * Sets authenType before calling the SDK. On success it stores and persists the returned
     * account id, emits USER_AUTHENTICATED with {accountId}, and resolves that id, which is null
     * if no account object came back.
     */
    @ReactMethod
    fun authWithEmail(email: String, password: String, promise: Promise) {
    Log.d(TAG, "authWithEmail")
    authenType = AuthenticationType.PHONE_OR_EMAIL
    swdk.authenticationService().authenticateWithEmail(email, password) { account, error ->
      run {
        if (error != null) {
          SentryLogcatAdapter.e(TAG, "authWithEmail", error)
          promise.reject(error.code, error.message)
        } else {
          currentAccountId = account?.id
          SafetrustUtils.setAccountId(currentAccountId, reactContext.applicationContext)
          val accMap = WritableNativeMap()
          accMap.putString("accountId", currentAccountId)
          sendEvent(USER_AUTHENTICATED, accMap)
          promise.resolve(currentAccountId)
        }
      }
    }
    }

    /**
     * Sends the current authenType with the credentials. A successful result replaces
     * currentAccountId in the same way as authWithEmail, but emits DEVICE_REGISTERED.
     */
    @ReactMethod
    fun registerDevice(email: String, password: String, promise: Promise) {
    Log.d(TAG, "registerDevice")
    Log.d(TAG, authenType.toString())
    swdk.authenticationService().registerDevice(email, password,
            authenType) { account, error ->
      run {
        if (error != null) {
          SentryLogcatAdapter.e(TAG, "registerDevice error", error)
          promise.reject(error.code, error.message)
        } else {
          Log.d(TAG, "Device registered")
          currentAccountId = account?.id
          SafetrustUtils.setAccountId(currentAccountId, reactContext.applicationContext)
          val accMap = WritableNativeMap()
          accMap.putString("accountId", currentAccountId)
          sendEvent(DEVICE_REGISTERED, accMap)
          promise.resolve(currentAccountId)
        }
      }
    }
    }

    /**
     * Uses the stored account id, or an empty string if none is set, so it relies on a prior
     * registerDevice or authentication call. The string the SDK returns becomes the new
     * currentAccountId.
     */
    @ReactMethod
    fun activateDevice(pin: String, promise: Promise) {
    Log.d(TAG, "activateDevice")
    swdk.authenticationService().activateDevice(currentAccountId.orEmpty(), pin) {
      result, error ->
      run {
        if (error != null) {
          SentryLogcatAdapter.e(TAG, "activateDevice error", error)
          promise.reject(error.code, error.message)
        } else {
          Log.d(TAG, "Device activated")
          currentAccountId = result
          SafetrustUtils.setAccountId(currentAccountId, reactContext.applicationContext)
          val accMap = WritableNativeMap()
          accMap.putString("accountId", currentAccountId)
          sendEvent(DEVICE_ACTIVATED, accMap)
          promise.resolve(currentAccountId)
        }
      }
    }
    }

    /**
     * Unlike activateDevice, this does not read the stored id; the result string from the SDK
     * replaces and persists currentAccountId.
     */
    @ReactMethod
    fun activateAccount(userKey: String, password: String, pin: String,
            promise: Promise) {
    Log.d(TAG, "activateAccount")
    swdk.authenticationService().activateAccount(userKey, password, pin) {
      result, error ->
      run {
        if (error != null) {
          SentryLogcatAdapter.e(TAG, "activateAccount error", error)
          promise.reject(error.code, error.message)
        } else {
          Log.d(TAG, "account activated")
          currentAccountId = result
          SafetrustUtils.setAccountId(currentAccountId, reactContext.applicationContext)
          val accMap = WritableNativeMap()
          accMap.putString("accountId", currentAccountId)
          sendEvent(ACCOUNT_ACTIVATED, accMap)
          promise.resolve(currentAccountId)
        }
      }
    }
    }

    /**
     * A non-null accountId replaces and persists the stored id before the call, and null keeps the
     * current one. mapOrganizations runs twice because a native array put into the event map is
     * consumed by the bridge and cannot be passed to the promise as well.
     */
    @ReactMethod
    fun getOrganizations(accountId: String?, promise: Promise) {
    Log.d(TAG, "getOrganizations")
    accountId?.let {
      currentAccountId = it
      SafetrustUtils.setAccountId(currentAccountId, reactContext.applicationContext)
    }
    swdk.organizationService().getOrganizations(currentAccountId.orEmpty()) {
      result, error ->
      run {
        if (error != null) {
          SentryLogcatAdapter.e(TAG, "getOrganizations error", error)

          promise.reject(error.code, error.message)
        } else {
          Log.d(TAG, "Organizations loaded! OrganizationList:")
          val accMap = WritableNativeMap()
          accMap.putArray("organizations", mapOrganizations(result))
          sendEvent(ORGANIZATIONS_LOADED, accMap)
          promise.resolve(mapOrganizations(result))
        }
      }
    }
    }

    /**
     * Null input gives an empty array; otherwise the maps keep the SDK's order.
     */
    internal fun mapOrganizations(organizations: Array<Organization>?): WritableNativeArray {
    Log.d(TAG, "mapOrganizations")
    val organizationList = WritableNativeArray()
    organizations?.forEach { org ->
      organizationList.pushMap(mapOrganization(org))
    }
    return organizationList
    }

    /**
     * Exposes hasReachedLimit under the key "limitDevice"; the other keys copy the SDK fields
     * unchanged.
     */
    private fun mapOrganization(organization: Organization): WritableNativeMap {
    val organizationObj = WritableNativeMap()
    organizationObj.putString("id", organization.id)
    organizationObj.putString("image", organization.image)
    organizationObj.putString("name", organization.name)
    organizationObj.putString("status", organization.status)
    organizationObj.putBoolean("limitDevice", organization.hasReachedLimit)
    return organizationObj
    }

    /**
     * Uses the same accountId override rule as getOrganizations and passes true as the SDK's third
     * argument. The event carries both ids, and the promise resolves the SDK's raw result.
     */
    @ReactMethod
    fun acceptInvitation(organizationId: String, accountId: String?, promise: Promise) {
    Log.d(TAG, "acceptInvitation")
    accountId?.let {
      currentAccountId = it
      SafetrustUtils.setAccountId(currentAccountId, reactContext.applicationContext)
    }
    swdk.organizationService().acceptInvitation(currentAccountId.orEmpty(), organizationId, true) {
      result, error ->
      run {
        if (error != null) {
          SentryLogcatAdapter.e(TAG, "acceptInvitation error", error)

          promise.reject(error.code, error.message)
        } else {
          val accMap = WritableNativeMap()
          accMap.putString("accountId", currentAccountId)
          accMap.putString("organizationId", organizationId)
          sendEvent(INVITATION_ACCEPTED, accMap)
          promise.resolve(result)
        }
      }
    }
    }

    /**
     * Calls selectOrganization under the same accountId override rule. On success it emits
     * ORGANIZATION_SET with both ids and resolves true.
     */
    @ReactMethod
    fun setOrganization(organizationId: String, accountId: String?, promise: Promise) {
      Log.d(TAG, "setOrganization")
    accountId?.let {
      currentAccountId = it
      SafetrustUtils.setAccountId(currentAccountId, reactContext.applicationContext)
    }

    swdk.authenticationService().selectOrganization(currentAccountId.orEmpty(), organizationId) {
      error -> run {
      if (error != null) {
        SentryLogcatAdapter.e(TAG, "selectOrganization error", error)
        promise.reject(error.code, error.message)
      } else {
        val accMap = WritableNativeMap()
        accMap.putString("accountId", currentAccountId)
        accMap.putString("organizationId", organizationId)
        sendEvent(ORGANIZATION_SET, accMap)
        promise.resolve(true)
      }
    }
    }

    }

    /**
     * Makes no SDK call and resolves the string "authWithPhoneNumber".
     */
    @ReactMethod
    fun authWithPhoneNumber(promise: Promise) {
      Log.d(TAG, "authWithPhoneNumber")
    promise.resolve("authWithPhoneNumber")
    }

    /**
     * Makes no SDK call and resolves the string "requestAuthWithPhoneNumber".
     */
    @ReactMethod
    fun requestAuthWithPhoneNumber(promise: Promise) {
      Log.d(TAG, "requestAuthWithPhoneNumber")
    promise.resolve("requestAuthWithPhoneNumber")
    }

    /**
     * Null input gives an empty array, which is what the promise and event receive when the SDK
     * returns no credentials.
     */
    internal fun mapCredentials(credentials: Array<Credential>?): WritableNativeArray {
      Log.d(TAG, "mapCredentials")
    val credentialList = WritableNativeArray()
    credentials?.forEach { cred ->
      credentialList.pushMap(mapCredential(cred))
    }
    return credentialList
    }

    /**
     * isSupportPassDesign is fixed at false. expireTime and effectiveTime are added only when
     * present and are converted to double because bridge maps hold numbers as doubles, so an
     * absent time leaves the key out instead of writing null.
     */
    private fun mapCredential(credential: Credential): WritableNativeMap {
    val credentialObj = WritableNativeMap()
    credentialObj.putString("id", credential.id)
    credentialObj.putString("username", credential.username)
    credentialObj.putString("identitySystemName",
            credential.identitySystemName)
    credentialObj.putString("contactEmail", credential.contactEmail)
    credentialObj.putString("organizationName", credential.organizationName)
    credentialObj.putString("userIdentifier", credential.userIdentifier)
    credentialObj.putString("autoAuthenticate", credential.autoAuthenticate)
    credentialObj.putString("frontImagePath", credential.frontImagePath)
    credentialObj.putString("backImagePath", credential.backImagePath)
    credentialObj.putBoolean("isSupportPassDesign", false)

    credential.expireTime?.let{credentialObj.putDouble("expireTime", it.toDouble())}
    credential.effectiveTime?.let{credentialObj.putDouble("effectiveTime", it.toDouble())}

    return credentialObj
    }

    /**
     * Retries once after an expired session. If the first call fails with SESSION_INVALID, it
     * starts a session and calls itself with isRetry = true, ignoring any startSession error. A
     * second failure of any kind, SESSION_INVALID included, reaches the reject branch. On success
     * both the event and the promise get freshly mapped arrays, because one native array cannot be
     * sent twice.
     */
    private fun getCredentials(promise: Promise, isRetry: Boolean = false) {
      Log.d(TAG, "getCredentials")
    swdk.credentialService().getCredentials { result, error ->
            val isSessionInvalid = error?.code?.toInt() == SWDKErrorCode.SESSION_INVALID.value
            if (isSessionInvalid && !isRetry) {
              Log.d(TAG, "getCredentials - start session and retry")
              swdk.sessionManager().startSession { getCredentials(promise, true) }
            } else {
                if (error != null) {
                    SentryLogcatAdapter.e(TAG, "getCredentials error", error)
                    promise.reject(error.code, error.message)
                } else {
                    val credMap = WritableNativeMap()
                    credMap.putArray("credentials", mapCredentials(result))
                    sendEvent(CREDENTIALS_LOADED, credMap)
                    promise.resolve(mapCredentials(result))
                }
            }
        }
    }

    /**
     * Entry point from JavaScript; always starts with isRetry false, so at most one session
     * restart happens per call.
     */
    @ReactMethod
    fun loadCredentials(promise: Promise) {
    Log.d(TAG, "loadCredentials")
    getCredentials(promise)
    }

  /**
   * Queries the SDK on every read, so two reads in one method can differ if scanning changes in
   * between.
   */
  private val isScanning: Boolean
    get() = swdk.scanningService().getScanningStatus()

  /**
   * The id arrives as a string and is parsed with toLong, so a non-numeric value throws
   * NumberFormatException before the SDK is called.
   */
  @ReactMethod
  fun authenticateManualScanning(credentialId: String, promise: Promise) {
    Log.d(TAG, "authenticateManualScanning")
    swdk.scanningService().authenticateManual(credentialId.toLong()) {
      result, error -> run {
      if (error != null) {
        SentryLogcatAdapter.e(TAG, "authenticateManual error", error)

        promise.reject(error.code, error.message)
      } else {
        promise.resolve(result)
      }
    }
    }
  }

    /**
     * Resolves the live scanning status as a boolean; it never rejects.
     */
    @ReactMethod
    fun isScanning(promise: Promise) {
    Log.d(TAG, "isScanning")

        if (isScanning) {
            promise.resolve(true)
        } else {
            promise.resolve(false)
        }
    }

    /**
     * The callback turns each non-null scanning authentication result into a
     * DEVICE_AUTHENTICATION_EVENT and drops the error argument. The status is read right after
     * enableScanning returns, not inside the callback, so the started or stopped event and the
     * resolved value reflect the status at that moment.
     */
    @ReactMethod
    fun enableScanning(enabled: Boolean, promise: Promise) {
      Log.d(TAG, "enableScanning")
    swdk.scanningService().enableScanning(enabled) { scanningAuthenticateResult, _ ->
      if (scanningAuthenticateResult != null) {
        handleDeviceAuthenticateResult(scanningAuthenticateResult)
      }
    }
    val scanningStatus = isScanning
    if (scanningStatus) {
        sendEvent(SCANNING_STARTED)
    } else {
        sendEvent(SCANNING_STOPPED)
    }
        promise.resolve(scanningStatus)
    }

    /**
     * Takes no Promise, so JavaScript gets no result. It removes the leashing listener and then
     * both scanning listeners, and emits the two stopped events without checking the SDK's state.
     */
    @ReactMethod
    @Throws(ErrorDetail::class)
    fun unregisterLeashingAndScanningEvents() {
      Log.d(TAG, "unregisterLeashingAndScanningEvents")
      swdk.leashingService().unregisterAuthenticationEvent()
      swdk.scanningService().unregisterRangingEvent()
      swdk.scanningService().unregisterAuthenticationEvent()
      sendEvent(LEASHING_STOPPED)
      sendEvent(SCANNING_STOPPED)
    }

  /**
   * Shared by the leashing and scanning listeners and by the enableScanning callback, so
   * JavaScript cannot tell from the payload which source produced a result.
   */
  private fun handleDeviceAuthenticateResult(authenticationResult: DeviceAuthenticationResult) {
    val authResultMap = Arguments.createMap()
    authResultMap.putString("deviceName", authenticationResult.deviceName)
    authResultMap.putString("result", authenticationResult.result)
    authResultMap.putString("credentialId", authenticationResult.credentialId)
    sendEvent(DEVICE_AUTHENTICATION_EVENT, authResultMap)
  }

  /**
   * Sends one event per batch. For example, two ranging entries produce {credentials:
   * [{credentialId, credentialProximity}, {credentialId, credentialProximity}]}, keeping the SDK's
   * order.
   */
  private fun handleCredentialRangingEvents(rangingEvents: Array<CredentialRangingEvent>) {
    val rangingEventsObj = WritableNativeMap()
    val array = WritableNativeArray()
    for (i in rangingEvents.indices) {
      val credential = Arguments.createMap()
      credential.putString("credentialId", rangingEvents[i].credentialId)
      credential.putString("credentialProximity", rangingEvents[i].credentialProximity)
      array.pushMap(credential)
    }
    rangingEventsObj.putArray("credentials", array)
    sendEvent(CREDENTIAL_RANGING_EVENT, rangingEventsObj)
  }

  /**
   * Registers the leashing authentication listener and both scanning listeners. The started events
   * are emitted as soon as registration returns, whatever the SDK's actual scanning or leashing
   * state.
   */
  @ReactMethod
  fun registerLeashingAndScanningEvents() {
    Log.d(TAG, "registerLeashingAndScanningEvents")
    swdk.leashingService().registerAuthenticationEvent { authResult ->
      handleDeviceAuthenticateResult(authResult)
    }
    swdk.scanningService().registerAuthenticationEvent { authResult ->
      handleDeviceAuthenticateResult(authResult)
    }
    swdk.scanningService().registerRangingEvent { result ->
      handleCredentialRangingEvents(result)
    }
    sendEvent(SCANNING_STARTED)
    sendEvent(LEASHING_STARTED)
  }

  /**
   * Registers only the ranging listener; it emits no started event and returns nothing to
   * JavaScript.
   */
  @ReactMethod
  fun registerRangingEvent() {
    Log.d(TAG, "registerRangingEvent")
    swdk.scanningService().registerRangingEvent { result ->
      handleCredentialRangingEvents(result)
    }
  }

  @ReactMethod
  fun unregisterRangingEvent() {
    Log.d(TAG, "unregisterRangingEvent")
    swdk.scanningService().unregisterRangingEvent()
  }

  /**
   * Combines the requested leashing flag with the live scanning status. For example, scanning on
   * with isLeashing false gives Scanning, and scanning off with isLeashing false gives Off.
   */
  @ReactMethod
  fun setLeashing(isLeashing: Boolean, promise: Promise) {
    Log.d(TAG, "setLeashing")
        val scanningStatus = isScanning
        val authModeEnum: AuthModeEnum = if (scanningStatus && isLeashing) {
            AuthModeEnum.LeashingAndScanning
        } else if (isLeashing) {
            AuthModeEnum.Leashing
        } else if (scanningStatus) {
            AuthModeEnum.Scanning
        } else {
            AuthModeEnum.Off
        }

    // Every cached credential receives the chosen auth mode; a credential without settings gets a
    // new CredentialSetting built from its id. Any error reported by applyCredentialSettings is
    // stored in curError, and the check after the loop reads it to choose between rejecting and
    // resolving.
    swdk.credentialService().getCachedCredentials({ result, error -> var curError: ErrorDetail? = null
      if (error != null) {
        SentryLogcatAdapter.e(TAG, "getCachedCredentials error", error)
        promise.reject(error.code, error.message)
      } else {
        result?.forEach { cred ->
          var setting = cred.setting
          if (setting == null)
            setting = CredentialSetting(cred.id)
          setting!!.authMode = authModeEnum
          Log.d(TAG, "setLeashing($isLeashing)")
          swdk.credentialService().applyCredentialSettings(setting) {
            _, error -> error?.let { curError = it }
          }
        }

        if (curError != null) {
          SentryLogcatAdapter.e(TAG, "applyCredentialSettings error", curError)

          promise.reject(curError!!.code, curError!!.message)
        } else {
          // The cached settings change only if getSWDKSettings has loaded them earlier.
          configInfo?.leashing = isLeashing
          promise.resolve(isLeashing)
        }
      }
    })
  }

    /**
     * Clears configInfo first, so a failed or empty load leaves it null. A null result without an
     * error is rejected with code "0". antiPassBack is sent as a double and shake as its string
     * form.
     */
    @ReactMethod
    fun getSWDKSettings(promise: Promise) {
    Log.d(TAG, "getSWDKSettings")
    configInfo = null

      swdk.configurationService().getSWDKSetting { result, error ->
            if (error != null) {
                SentryLogcatAdapter.e(TAG, "getSWDKSettings error", error)

                promise.reject(error.code, error.message)
            } else if (result != null) {
                configInfo = result
                val setting = WritableNativeMap()
                setting.putInt("accessFeedback", result.accessFeedback)
                setting.putDouble("antiPassback", result.antiPassBack)
                setting.putBoolean("leashing", result.leashing)
                setting.putString("shake", result.shake.toString())
                promise.resolve(setting)
            } else {
                promise.reject("0", "unknown error")
            }
        }
    }

    /**
     * type is matched against the enum ordinals, and a value that matches none leaves
     * accessFeedbackEnum null, which is still applied to every credential. When withFeedback is
     * true, the device vibrates or beeps first, before any setting is applied. For example, type
     * equal to Vibrate.ordinal vibrates for one second and then applies Vibrate.
     */
    @ReactMethod
    fun setCredentialFeedback(type: Int, withFeedback: Boolean, promise: Promise) {
    Log.d(TAG, "setCredentialFeedback")
    if (withFeedback) {
      triggerFeedback(type)
    }
    var accessFeedbackEnum: AccessFeedbackEnum? = null
    if (type == Silent.ordinal) {
        accessFeedbackEnum = Silent
    } else if (type == Vibrate.ordinal) {
        accessFeedbackEnum = Vibrate
    } else if (type == VibrationAndSound.ordinal) {
        accessFeedbackEnum = VibrationAndSound
    }

    swdk.credentialService().getCachedCredentials({ result, error -> var curError: ErrorDetail? = null
      if (error != null) {
        SentryLogcatAdapter.e(TAG, "getCachedCredentials error", error)
        promise.reject(error.code, error.message)
      } else {
        result?.forEach { cred ->
          var setting: CredentialSetting? = cred.setting
          if (setting == null) {
            setting = CredentialSetting(cred.id)
          }
          setting!!.accessFeedback = accessFeedbackEnum
          Log.d(TAG, "setCredentialFeedback($type, $withFeedback)")
          swdk.credentialService().applyCredentialSettings(setting) {
            _, error -> error?.let { curError = it }
          }
        }

        if (curError != null) {
          SentryLogcatAdapter.e(TAG, "applyCredentialSettings error", curError)

          promise.reject(curError!!.code, curError!!.message)
        } else {
          // The event payload reports a fixed success message and code 0, together with the
          // requested mode.
          configInfo?.accessFeedback = type
          val feedbackModeSetParams = WritableNativeMap()
          feedbackModeSetParams.putString("message", "success")
          feedbackModeSetParams.putInt("feedbackMode", type)
          feedbackModeSetParams.putBoolean("success", true)
          feedbackModeSetParams.putInt("code", 0)

          sendEvent(FEEDBACK_MODE_SET, feedbackModeSetParams)
          promise.resolve(type)
        }
      }
    })
  }

    /**
     * The SDK sign-out and the local and persisted id clearing all run before the promise
     * resolves. USER_LOGGED_OUT and SESSION_ENDED follow the resolution.
     */
    @ReactMethod
    fun logout(promise: Promise) {
    Log.d(TAG, "logout")
      swdk.sessionManager().signOutAndClearSession()
      currentAccountId = null
      SafetrustUtils.setAccountId(null, reactContext.applicationContext)
      promise.resolve(true)
      sendEvent(USER_LOGGED_OUT)
      sendEvent(SESSION_ENDED)
    }

    /**
     * Resolves true once the SDK accepts the debug-log switch, or rejects with the SDK error.
     */
    @ReactMethod
    fun setDebugLog(enable: Boolean, promise: Promise) {
    Log.d(TAG, "setDebugLog")
    swdk.configurationService().enableDebugLog(enable) { error ->
        if (error != null) {
            SentryLogcatAdapter.e(TAG, "enableDebugLog error", error)
            promise.reject(error.code, error.message)
        } else {
            promise.resolve(true)
        }
    }
    }

    /**
     * Resolves true when the SDK reports that log sharing finished without error.
     */
    @ReactMethod
    fun shareLog(promise: Promise) {
    Log.d(TAG, "shareLog")
    swdk.configurationService().shareLog { error ->
        if (error != null) {
            SentryLogcatAdapter.e(TAG, "shareLog error", error)
            promise.reject(error.code, error.message)
        } else {
            promise.resolve(true)
        }
    }
    }

    /**
     * Same ordinal mapping as setCredentialFeedback. Silent and any unmatched type produce
     * nothing; VibrationAndSound beeps first and then vibrates.
     */
    private fun triggerFeedback(type: Int) {
        if (type == Silent.ordinal) {
            // do nothing
        } else if (type == Vibrate.ordinal) {
            vibratePhone()
        } else if (type == VibrationAndSound.ordinal) {
            beepPhone()
            vibratePhone()
        }
    }

  /**
   * On Android 12 (S) and later the default vibrator comes from VibratorManager, and on older
   * versions from the legacy vibrator service. Either way it plays a single 1000 ms pulse at the
   * default amplitude.
   */
  private fun vibratePhone() {
    val vibrator: Vibrator?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      val vibratorManager = reactContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
      vibrator = vibratorManager.defaultVibrator
    } else {
      vibrator = reactContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    val vibe: VibrationEffect =
      VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE)
    vibrator!!.vibrate(vibe)
  }

  /**
   * Plays a 200 ms tone on the alarm stream at volume 50 of ToneGenerator's 0–100 scale. The
   * generator is released 200 ms later on the main looper, once the tone has ended, so its native
   * resources are not held.
   */
  private fun beepPhone() {
    val toneG = ToneGenerator(AudioManager.STREAM_ALARM, 50)
    toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200)
    Handler(Looper.getMainLooper()).postDelayed({ toneG.release() }, 200)
  }

  /**
   * TAG is for logging; the other constants are the event names JavaScript listeners subscribe to.
   */
  companion object {
    private const val TAG = "SafetrustModule"
    private const val SDK_INITIALIZED = "sdkInitialized"
    private const val ACCOUNT_ACTIVATED = "accountActivated"
    private const val DEVICE_REGISTERED = "deviceRegistered"
    private const val DEVICE_ACTIVATED = "deviceActivated"
    private const val ORGANIZATIONS_LOADED = "organizationsLoaded"
    private const val INVITATION_ACCEPTED = "invitationAccepted"
    private const val ORGANIZATION_SET = "organizationSet"
    private const val CREDENTIALS_LOADED = "credentialsLoaded"
    private const val SESSION_STARTED = "sessionStarted"
    private const val SESSION_ENDED = "sessionEnded"
    private const val SCANNING_STARTED = "scanningStarted"
    private const val SCANNING_STOPPED = "scanningStopped"
    private const val LEASHING_STARTED = "leashingStarted"
    private const val LEASHING_STOPPED = "leashingStopped"
    private const val FEEDBACK_MODE_SET = "feedbackModeSet"
    private const val USER_AUTHENTICATED = "userAuthenticated"
    private const val USER_LOGGED_OUT = "userLoggedOut"
    private const val DEVICE_AUTHENTICATION_EVENT = "deviceAuthenticationEvent"
    private const val CREDENTIAL_RANGING_EVENT = "credentialRangingEvent"

    /**
     * Uses SWDK.sharedInstance() directly, so an activity can forward its pause without a module
     * instance.
     */
    fun onPause(context: Context) {
      SWDK.sharedInstance().sessionManager().onPause(context)
    }

    /**
     * Counterpart of onPause: forwards the resume to the session manager of the shared instance.
     */
    fun onResume(context: Context) {
      SWDK.sharedInstance().sessionManager().onResume(context)
    }
  }
}
