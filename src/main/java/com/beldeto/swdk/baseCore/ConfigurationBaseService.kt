package com.beldeto.swdk.baseCore

import com.beldeto.swdk.domain.entities.ble.adapter.enums.BeaconAutoStartState
import com.beldeto.swdk.domain.entities.common.enums.AppStartUpCode
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.enums.AppSecurityType
import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower
import com.beldeto.swdk.domain.entities.configuration.enums.LogLevel
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.domain.services.contracts.ICredentialSetting
import com.beldeto.swdk.domain.services.contracts.ISensor

/**
 * This service used for handle the configuration
 */
abstract class ConfigurationBaseService : ApplicationBaseCore() {
    /**
     * Resolved on first use, so service(ISensor::class) is not called when the object is
     * constructed, only when a sensor method first runs. After that the same instance is reused.
     * The cast throws if the looked-up service does not implement ISensor.
     */
    private val sensorSvc by lazy { service(ISensor::class) as ISensor }
    /**
     * Same lazy lookup as sensorSvc. Only getCurrentAuthMode reads it.
     */
    private val credentialSettingSvc by lazy { service(ICredentialSetting::class) as ICredentialSetting }

    /**
     * Crashes the application
     */
    fun crashApplication() {
        configSvc.crashApplication()
    }

    /**
     * Crashes the application in background
     */
    fun crashApplicationInBackground() {
        configSvc.crashApplicationInBackground()
    }

    /**
     * Update config settings for maximum connection on Leashing provider
     * Params: number: Int
     *      + number: Maximum connection current settings
     */
    suspend fun setBleLeashingMaxConnections(number: Int): ErrorCode = serviceHandleAsync("setBleLeashingMaxConnections") {
        // Forwarded unchanged to configSvc, so any range rule for the connection count is applied
        // there, not here.
        configSvc.setBleLeashingMaxConnections(number)
    }

    /**
     * Update config settings for authentication over Leashing provider
     * Params: enable: Boolean
     *      + true: enable Leashing provider v2
     *      + false: disable Leashing provider v2
     */
    suspend fun setEnableAuthV2(enable: Boolean): ErrorCode = serviceHandleAsync("setEnableAuthV2") {
        configSvc.setEnableAuthV2(enable)
    }

    /**
     * Update config settings for authentication notifications over Leashing provider
     * Params: enable: Boolean
     *      + true: enable Leashing provider v2 authentication notification
     *      + false: disable Leashing provider v2 authentication notification
     */
    suspend fun setEnableAuthV2Noti(enable: Boolean): ErrorCode = serviceHandleAsync("setEnableAuthV2Noti") {
        configSvc.setEnableAuthV2Noti(enable)
    }

    /**
     * Update config settings for get the time of authentication on Leashing provider
     * Params: enable: Boolean
     *      + true: get the time of authentication for Leashing provider v2
     *      + false: do not get the time of authentication for Leashing provider v2
     */
    suspend fun setEnableAuthTime(enable: Boolean): ErrorCode = serviceHandleAsync("setEnableAuthTime") {
        configSvc.setEnableAuthTime(enable)
    }

    /**
     * Update config settings for sending local push notification on BLE Leashing connection
     * Params: enable: Boolean
     *      + true: sending local push notification
     *      + false: not sending local push notification
     */
    suspend fun setLocalPushNotification(enable: Boolean): ErrorCode = serviceHandleAsync("setLocalPushNotification") {
        configSvc.setLocalPushNotification(enable)
    }

    /**
     * Update config settings for advertise data on BLE Leashing connection
     * Params: enable: Boolean
     *      + true: enable to see the advertising local name
     *      + false: block the advertising local name
     */
    suspend fun setAdvertiseSapLocalName(enable: Boolean): ErrorCode = serviceHandleAsync("setAdvertiseSapLocalName") {
        configSvc.setAdvertiseSapLocalName(enable)
    }

    /**
     * Update config settings for the leashing v3 interval
     * Params: value: Long
     *      + value: the interval value
     */
    suspend fun setLeashingV3Interval(value: Long): ErrorCode = serviceHandleAsync("setLeashingV3Interval") {
        // The interval is forwarded as a Long without any unit conversion or bounds check here.
        configSvc.setLeashingV3Interval(value)
    }

    /**
     * Update config settings for tap in on BLE Leashing connection
     * Params: tapInValue: Int
     *      + value: the tap in value
     */
    suspend fun updateTapIn(tapInValue: Int): ErrorCode = checkSessionAndHandle("updateTapIn") {
        // Tap in, tap out and sensitivity updates go through checkSessionAndHandle, while the
        // leashing setters above use serviceHandleAsync. Moving a method from one wrapper to the
        // other changes whether the session check runs before the call.
        configSvc.updateTapIn(tapInValue)
    }

    /**
     * Update config settings for tap out on BLE Leashing connection
     * Params: tapOutValue: Int
     *      + value: the tap out value
     */
    suspend fun updateTapOut(tapOutValue: Int): ErrorCode = checkSessionAndHandle("updateTapOut"){
        configSvc.updateTapOut(tapOutValue)
    }

    /**
     * Update config settings for leashing sensitive range on BLE Leashing connection
     * Params: sensitiveValue: Int
     *      + value: the sensitive value
     */
    suspend fun updateSensitive(sensitiveValue: Int): ErrorCode = checkSessionAndHandle("updateSensitive"){
        configSvc.updateSensitive(sensitiveValue)
    }

    /**
     * Update config settings for notification on mesh authentication
     * Params: enabled: Boolean
     *      + true: enable the notification
     *      + false: disable the notification
     */
    suspend fun enableNotificationOnMeshAuthentication(enabled: Boolean): ErrorCode = checkSessionAndHandle("enableNotificationOnMeshAuthentication"){
        configSvc.enableNotificationOnMeshAuthentication(enabled)
    }

    /**
     * Update config settings for power value of leashing.
     * Params: power: LeashingPower
     *      + power: power setup for Bluetooth Low Energy device
     */
    suspend fun setLeashingPower(power: LeashingPower): ErrorCode = checkSessionAndHandle("setLeashingPower"){
        // Always passes true as the second argument. enableBeaconAutoStart and
        // enableUniversalCredential do the same, so callers of this class can never pass false for
        // that flag.
        configSvc.updateLeashingPower(power, true)
    }

    /**
     * Update config settings for time out value of leashing.
     * Params: seconds: Int
     *      + seconds: time setup for Bluetooth Low Energy device
     */
    suspend fun setBleConnectionTimeout(seconds: Int): ErrorCode = checkSessionAndHandle("setBleConnectionTimeout"){
        configSvc.setBleConnectionTimeout(seconds)
    }

    /**
     * Update config setting for automatically activate Bluetooth connection for the leashing process
     * Params: enabled: Boolean
     *      + true: enable automatically activate Bluetooth connection
     *      + false: disable it
     */
    suspend fun enableBeaconAutoStart(enabled: Boolean): ErrorCode = checkSessionAndHandle("enableBeaconAutoStart"){
        configSvc.enableBeaconAutoStart(enabled, true)
    }

    /**
     * Get state for Beacon Auto Start
     */
    suspend fun getBeaconAutoStartState(): BeaconAutoStartState = checkSessionAndHandle("getBeaconAutoStartState"){
        configSvc.getBeaconState()
    }

    /**
     * Update config settings for debug log of SWDK
     * Params: enable: Boolean
     *      + enable: enable logging the debug of SWDK information
     */
    suspend fun enableDebugLog(enabled: Boolean) = serviceHandleAsync("enableDebugLog") {
        // No return type is declared, so it takes whatever serviceHandleAsync infers from
        // configSvc.enableDebugLog. enableSupportLog below pins its return type to Unit.
        configSvc.enableDebugLog(enabled)
    }

    /**
     * Update config settings for support log of SWDK
     * Params: enabled: Boolean
     */
    suspend fun enableSupportLog(enabled: Boolean): Unit = serviceHandleAsync("enableSupportLog") {
        configSvc.enableSupportLog(enabled)
    }

    /**
     * Get current debug log level of SWDK
     */
    suspend fun geCurrentDebugLogLevel(): LogLevel = serviceHandleAsync("geCurrentDebugLogLevel") {
        // The public name is geCurrentDebugLogLevel, and the same spelling is used as the handler
        // label. Renaming either one changes the public API or the label independently.
        configSvc.getCurrentLogLevel()
    }

    /**
     * Verify biometric
     * Params:
     *      + title: Biometric title
     *      + description: Biometric description
     *      + cancelText: Cancel text
     *      + error: Error callback
     */
    fun verifyBiometric(
        title: String,
        description: String,
        cancelText: String,
        error: (err: ErrorDetail) -> Unit,
    ) = serviceHandle("verifyBiometric") {
        // Non-suspending. Failures are reported through the error callback as an ErrorDetail, not
        // through a return value.
        configSvc.verifyBiometric(title, description, cancelText, error)
    }

    /**
     * Get list of supported app security types
     * Return: App SecurityType
     */
    suspend fun getCandidateAppSecurityTypes(): List<AppSecurityType> = serviceHandleAsync("getCandidateAppSecurityTypes"){
        configSvc.getCandidateAppSecurityTypes()
    }

    /**
     * Get current app security type
     * Return: App SecurityType
     */
    suspend fun getCurrentAppSecurityType(): AppSecurityType = serviceHandleAsync("getCurrentAppSecurityType"){
        configSvc.getCurrentAppSecurityType()
    }

    /**
     * Activate the app security setting
     * Params:
     *      + type: set security type
     */
    suspend fun setAppSecurityType(type: AppSecurityType): ErrorCode = checkSessionAndHandle("setAppSecurityType"){
        configSvc.setAppSecurityType(type)
    }

    /**
     * Update config settings for universal credential
     * Params: enabled: Boolean
     */
    suspend fun enableUniversalCredential(enabled: Boolean): ErrorCode = checkSessionAndHandle("enableUniversalCredential"){
        configSvc.enableUniversalCredential(enabled, true)
    }

    /**
     * Get NIST credential setting
     * Return:
     *      + isTrue: enable NIST credential
     *      + isFalse: disable NIST credential
     */
    suspend fun getNistCredentialState(): Boolean = checkSessionAndHandle("getNistCredentialState"){
        configSvc.getNistCredentialState()
    }

    /**
     * Check the database encryption
     */
    suspend fun checkDbEncryption(): Boolean = serviceHandleAsync("checkDbEncryption"){
        configSvc.checkDbEncryption()
    }

    /**
     * Get the current auth mode
     */
    suspend fun getCurrentAuthMode(): AuthModeEnum = checkSessionAndHandle("getCurrentAuthMode"){
        // Reads from credentialSettingSvc rather than configSvc, unlike every other getter in this
        // class.
        credentialSettingSvc.getExistAutoAuthMode()
    }

    /**
     * Get current app wallet setting
     */
    suspend fun getCurrentWalletSetting(): WalletSetting = checkSessionAndHandle("getCurrentWalletSetting"){
        configSvc.getCurrentWalletSetting()
    }

    /**
     * This interface is used for verify passcode on configured settings
     * Params: passcode: String
     * Return: ErrorCode
     */
    suspend fun verifyPasscode(passcode: String): ErrorCode = serviceHandleAsync("verifyPasscode") {
        // Returns only the ErrorCode. The overload below also delivers two Int values through its
        // callback.
        configSvc.verifyPasscode(passcode)
    }

    /**
     * This interface is used for verify passcode on configured settings
     * Return: the callback listener
     *      + value1, value2: Int
     *      + error: ErrorCode
     */
    suspend fun verifyPasscode(passcode: String, onResult: (value1: Int, value2: Int, error: ErrorCode) -> Unit) {
        // This label differs from the one used by the single-argument overload, so the two calls
        // stay distinguishable. The outcome reaches the caller only through onResult. This
        // function returns Unit and discards whatever serviceHandleAsync yields.
        serviceHandleAsync("verifyPasscode2") {
            configSvc.verifyPasscode(passcode, onResult)
        }
    }

    /**
     * This interface is used for change or update old passcode to new passcode
     * Params: oldPasscode: String, newPasscode: String
     * Return: ErrorCode
     */
    suspend fun updatePasscode(oldPasscode: String, newPasscode: String): ErrorCode = serviceHandleAsync("updatePasscode"){
        configSvc.updatePasscode(oldPasscode, newPasscode)
    }

    /**
     * Blocking counterpart of updatePasscode for callers outside a coroutine. It returns the
     * numeric value of the ErrorCode, not the enum. The cast to Int throws if serviceLockingHandle
     * yields anything else, including null, so that case surfaces as an exception rather than as a
     * code.
     */
    fun updatePasscodeBlock(oldPasscode: String, newPasscode: String): Int = serviceLockingHandle { configSvc.updatePasscode(oldPasscode, newPasscode).value } as Int

    /**
     * Check passcode authentication is available or not
     * Params: N/A
     * 
     * Return
     *      + Boolean, isTrue, isFalse
     */
    suspend fun isRequiredPasscode(): Boolean = serviceHandleAsync("isRequiredPasscode"){
        configSvc.isRequiredPasscode()
    }
    /**
     * Blocking counterpart of isRequiredPasscode, using serviceLockingHandle rather than the
     * session-checked variant. The cast throws if the handler result is not a Boolean, including
     * null.
     */
    fun isRequiredPasscodeBlock(): Boolean = serviceLockingHandle { configSvc.isRequiredPasscode() } as Boolean

    /**
     * This interface is used for getting passcode length
     * Params: N/A
     * 
     * Return: Int
     *      + length of passcode setup
     */
    suspend fun getCurrentPasscodeLength(): Int = serviceHandleAsync("getCurrentPasscodeLength"){
        configSvc.getCurrentPasscodeLength()
    }

    /**
     * This interface is used for getting passcode timeout
     * 
     * Return: Int
     *      + timeout of passcode setup
     */
    suspend fun getAppSecurityTimeout(): Int = serviceHandleAsync("getAppSecurityTimeout"){
        configSvc.getPasscodeTimeout()
    }

    /**
     * This interface is used for updating passcode timeout
     * Params: minute: Int
     *      + minute value of passcode timeout
     * 
     * Return: Int
     *      + value of the resulting error code
     */
    suspend fun setAppSecurityTimeout(minute: Int): Int = serviceHandleAsync("setAppSecurityTimeout"){
        // Makes the same underlying call as setPasscodeTimeout below, but skips
        // checkSessionAndHandle and returns the code's numeric value instead of the ErrorCode. If
        // the underlying call changes, keep both entry points in step.
        configSvc.setPasscodeTimeout(minute).value
    }

    /**
     * This interface is used for updating passcode timeout
     * Params: timeout: Int
     */
    suspend fun setPasscodeTimeout(timeout: Int): ErrorCode = checkSessionAndHandle("setPasscodeTimeout"){
        // Session-checked counterpart of setAppSecurityTimeout. It uses the same configSvc call
        // but returns the ErrorCode itself rather than its value.
        configSvc.setPasscodeTimeout(timeout)
    }

    /**
     * This interface is used for add config setting listener, when it changed will has callback
     * Params: key: String, listener: (() -> Unit)
     */
    suspend fun setConfigChangedListener(key: String, listener: (() -> Unit)) = serviceHandleAsync("setConfigChangedListener"){
        // The listener is keyed by the given string. This layer does nothing special for a
        // repeated or empty key; configSvc decides how that is handled.
        configSvc.setConfigChangedListener(key, listener)
    }

    /**
     * This interface is used for updating whether the tutorial should be shown
     * Params: shouldShowTutorial: Boolean
     */
    suspend fun setShouldShowTutorial(shouldShowTutorial: Boolean) = serviceHandleAsync("setShouldShowTutorial"){
        configSvc.setShouldShowTutorial(shouldShowTutorial)
    }

    /**
     * This interface is used for check whether the tutorial should be shown
     */
    suspend fun shouldShowTutorial(): Boolean = serviceHandleAsync("shouldShowTutorial"){
        configSvc.shouldShowTutorial()
    }

    /**
     * Update config settings for limit number of Bluetooth connection attempt for the leashing process
     * Params: times: Int
     *      + value: N attempt
     */
    suspend fun setBleFailedAttempts(times: Int): ErrorCode = checkSessionAndHandle("setBleFailedAttempts"){
        // Forwards the count unchanged to configSvc. No range check is made here, so zero or
        // negative values reach configSvc as given.
        configSvc.setBlebFailedAttemps(times)
    }

    /**
     * This interface is used for analytic log on setting
     * Params: enable: Boolean
     */
    suspend fun setAnalyticLog(enable: Boolean): ErrorCode = serviceHandleAsync("setAnalyticLog"){
        configSvc.setAnalyticLog(enable)
    }

    /**
     * This interface is used for sharing analytic log
     * Params: clearLogFiles: Boolean
     *      + Is the option of clearing log after getting log
     * Return: ErrorCode
     */
    suspend fun shareLogFile(clearLogFiles: Boolean): ErrorCode = checkSessionAndHandle("shareLogFile"){
        // The clearLogFiles flag is passed through unchanged, so any clearing happens inside
        // configSvc after the share.
        configSvc.shareLogFile(clearLogFiles)
    }

    /**
     * This interface is used for sharing advanced log
     * Params: clearLogFiles: Boolean
     *      + Is the option of clearing log after getting log
     * Return: ErrorCode
     */
    suspend fun shareAdvancedLogFile(clearLogFiles: Boolean): ErrorCode = checkSessionAndHandle("shareAdvancedLogFile"){
        configSvc.shareAdvancedLogFile(clearLogFiles)
    }

    /**
     * This interface is used for sharing support log
     * Params: clearLogFiles: Boolean
     *      + Is the option of clearing log after getting log
     * Return: ErrorCode
     */
    suspend fun shareSupportLogFile(clearLogFiles: Boolean): ErrorCode = serviceHandleAsync("shareSupportLogFile"){
        // Uses serviceHandleAsync, while shareLogFile, shareAdvancedLogFile and shareLog go
        // through checkSessionAndHandle.
        configSvc.shareSupportLogFile(clearLogFiles)
    }

    /**
     * This interface is used for sharing log
     * Params: clearLogFiles: Boolean
     *      + Is the option of clearing log after getting log
     * Return: String
     */
    suspend fun shareLog(clearLogFiles: Boolean): String = checkSessionAndHandle("shareLog"){
        configSvc.shareLog(clearLogFiles)
    }

    /**
     * This interface is used for developer mode on setting
     * Params: developerMode: Boolean
     */
    suspend fun setDeveloperMode(developerMode: Boolean) = serviceHandleAsync("setDeveloperMode"){
        configSvc.setDeveloperMode(developerMode)
    }

    /**
     * This interface is used for developer mode on setting
     * Return: Boolean
     */
    suspend fun isDeveloperMode(): Boolean = serviceHandleAsync("isDeveloperMode"){
        configSvc.isDeveloperMode()
    }

    /**
     * This interface is used for getting the SWDK setting
     * Return: ConfigurationInfo
     */
    suspend fun getSWDKSetting(): ConfigurationInfo = serviceHandleAsync("getSWDKSetting"){
        configSvc.getSWDKSetting()
    }

    /**
     * This interface is used for update the log level
     * Params: level: LogLevel
     */
    suspend fun setDebugLogLevel(level: LogLevel) = serviceHandleAsync("setDebugLogLevel"){
        configSvc.setLogLevel(level)
    }

    /**
     * This interface is used for set uuid setting for leashing
     * Params: leashingUUID: String
     *      + leashingUUID: uuid of bluetooth device for leashing process
     */
    suspend fun setLeashingUUID(leashingUUID: String) {
        // The result of serviceHandleAsync is dropped, so the caller gets Unit and no success or
        // failure code.
        serviceHandleAsync("setLeashingUUID"){
            configSvc.updateLeashingUUID(leashingUUID)
        }
    }

    /**
     * This interface is used for open setting page
     */
    suspend fun openSettingPage(): ErrorCode = serviceHandleAsync("openSettingPage") {
        configSvc.openSettingPage()
    }

    /**
     * This interface is used for check jailbreak or root mode
     * Return:
     *      + True: Device is Jailbreaking or Rooting
     *      + False: Device is Normal
     */
    suspend fun checkJailBroken(): Boolean = serviceHandleAsync("checkJailBroken") { configSvc.checkJailBroken() }

    /**
     * This interface is used for create dummy sensor
     * Params:
     *      + N/A
     * Return: ErrorCode
     */
    suspend fun createDummySensor(): ErrorCode = serviceHandleAsync("createDummySensor") { sensorSvc.createDummySensor() }

    /**
     * This interface is used for remove all sensors
     * Params:
     *      + N/A
     * Return: ErrorCode
     */
    suspend fun clearAllSensor(): ErrorCode = serviceHandleAsync("clearAllSensor") { sensorSvc.clearAllSensor() }

    /**
     * This interface is used for check the location state of permission
     * Return:
     *      + True: Permission is granted for Always authorization
     *      + False: otherwise
     */
    suspend fun checkAlwaysLocationPermissionGranted(): Boolean = serviceHandleAsync("checkAlwaysLocationPermissionGranted") { configSvc.checkAlwaysLocationPermissionGranted() }

    /**
     * This interface is used for getting the Bluetooth adapter status
     * Return: Boolean
     */
    fun getBluetoothAdapterStatus(): Boolean = serviceHandle("getBluetoothAdapterStatus") { configSvc.getBluetoothAdapterStatus() } as Boolean

    /**
     * This interface used for get file log path
     * Return:
     *      + string: file log path
     */
    fun getLogPath(): String = serviceHandle("getLogPath"){ configSvc.getLogPath() }

    /**
     * This interface used for setup localized error string for content text
     */
    fun setLocalizedErrorCodes(map: Map<ErrorCode, String>) = serviceHandle("setLocalizedErrorCodes"){ configSvc.setLocalizedErrorCodes(map) }

    /**
     * This interface used for setup localized application start up string for content text
     */
    fun setLocalizedAppStartUpReason(map: Map<AppStartUpCode, String>) = serviceHandle("setLocalizedAppStartUpReason"){ configSvc.setLocalizedStartUpReason(map) }

    /**
     * This interface used for enable or disable notification on beacon wakeup
     */
    suspend fun enableNotificationOnBeaconWakeup(enabled: Boolean) = checkSessionAndHandle("enableNotificationOnBeaconWakeup"){ configSvc.enableNotificationOnBeaconWakeup(enabled) }

    /**
     * Blocking counterpart of setBleConnectionTimeout. Unlike updatePasscodeBlock and
     * isRequiredPasscodeBlock, which use serviceLockingHandle, it goes through
     * checkSessionLockingHandle. It returns the ErrorCode value as an Int, and the cast throws if
     * the handler yields a non-Int such as null.
     */
    fun setBleConnectionTimeoutBlock(seconds: Int): Int = checkSessionLockingHandle { configSvc.setBleConnectionTimeout(seconds).value } as Int

    /**
     * This interface used for cancel verify passcode function
     */
    fun cancelVerifyPasscodeForAccessRule() {
        // Non-suspending, so it can be called outside a coroutine. The handler result is discarded
        // and the function returns Unit.
        serviceHandle("cancelVerifyPasscodeForAccessRule") {
            configSvc.cancelVerifyPasscodeForAccessRule()
        }
    }
}
