/*
 * Declares the configuration service contract on top of IBase, covering biometric and passcode
 * checks, localized text tables, logging, leashing, beacon and BLE options, and stored URLs and
 * versions. Many setters are suspend functions that return an ErrorCode. The URL, version and UUID
 * setters and updateAntiPassBack return a plain Int instead. Results from biometric verification,
 * one passcode overload and config-change listeners come back through Kotlin lambdas rather than
 * return values.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.ble.adapter.enums.BeaconAutoStartState
import com.beldeto.swdk.domain.entities.common.enums.AppStartUpCode
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.domain.entities.configuration.enums.AppSecurityType
import com.beldeto.swdk.domain.entities.configuration.enums.CredentialAuthenticationFeedback
import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower
import com.beldeto.swdk.domain.entities.configuration.enums.LogLevel
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import kotlinx.coroutines.CoroutineDispatcher

interface IConfiguration : IBase {
    /**
     * A read-only CoroutineDispatcher supplied by the implementation, which callers can read
     * alongside the suspend members.
     */
    val customDispatcher: CoroutineDispatcher
    /**
     * All three text parameters default to empty strings, so a call may pass only the error
     * lambda. Failures arrive as an ErrorDetail through that lambda, and the signature has no
     * success value.
     */
    fun verifyBiometric(title: String = "", description: String = "", cancelText: String = "", error: (error: ErrorDetail) -> Unit)
    fun closeBiometric()
    suspend fun getNistCredentialState(): Boolean
    fun crashApplication()
    fun crashApplicationInBackground()
    /**
     * Matched with setLocalizedErrorCodes: the setter takes a Map keyed by ErrorCode, and this
     * getter takes an ErrorCode and returns a String.
     */
    fun getLocalizedErrorCode(errorCode: ErrorCode) : String
    fun setLocalizedErrorCodes(map: Map<ErrorCode, String>)

    /**
     * Same get/set pairing as the error-code pair above, keyed by AppStartUpCode instead.
     */
    fun getLocalizedStartUpReason(reason: AppStartUpCode) : String
    fun setLocalizedStartUpReason(map: Map<AppStartUpCode, String>)
    suspend fun setAdvertiseSapLocalName(enabled: Boolean): ErrorCode
    suspend fun getSWDKSetting(): ConfigurationInfo
    suspend fun getBeaconState() : BeaconAutoStartState
    suspend fun enableDebugLog(enabled: Boolean)
    suspend fun enableSupportLog(enabled: Boolean)
    /**
     * set anti passback
     * @param duration : anti passback duration
     */
    suspend fun updateAntiPassBack(duration: Double) : Int
    /**
     * set sensitivity level
     * @return : ErrorCode
     */
    suspend fun updateSensitive(sensitiveValue: Int): ErrorCode
    /**
     * set Tap In
     * @return : ErrorCode
     */
    suspend fun updateTapIn(tapInValue: Int): ErrorCode
    /**
     * set Tap Out
     * @return : ErrorCode
     */
    suspend fun updateTapOut(tapOutValue: Int): ErrorCode
    /**
     * isSyncDeviceSetting defaults to false when omitted. The same optional flag, with the same
     * default, appears on updateLeashingPower and enableUniversalCredential.
     */
    suspend fun enableBeaconAutoStart(enabled: Boolean, isSyncDeviceSetting: Boolean = false): ErrorCode
    /**
     * Reports its outcome as a Boolean, unlike the neighbouring leashing setters that return
     * ErrorCode.
     */
    suspend fun enableLeashing(enabled: Boolean): Boolean
    suspend fun updateLeashingPower(power: LeashingPower, isSyncDeviceSetting: Boolean = false): ErrorCode
    /**
     * record access log
     * @param sensor : Sensor
     * @param commandStr : command
     */
    fun logEvent(tag: String, sensor: Sensor, commandStr: String, requestTime: Long, errorCode: String?)
    suspend fun checkDbEncryption() : Boolean
    fun getBluetoothAdapterStatus() : Boolean
    suspend fun setPasscodeTimeout(minute: Int): ErrorCode
    suspend fun getPasscodeTimeout(): Int
    suspend fun getCandidateAppSecurityTypes(): List<AppSecurityType>
    suspend fun getCurrentAppSecurityType(): AppSecurityType
    suspend fun setAppSecurityType(type: AppSecurityType): ErrorCode
    suspend fun updatePasscode(oldSecret: String, newSecret: String): ErrorCode
    /**
     * One overload returns a single ErrorCode. The other returns nothing and reports through
     * onResult with isReachedMaximum and currentAttemptsRemaining, both typed Int, plus an
     * ErrorCode.
     */
    suspend fun verifyPasscode(secret: String): ErrorCode
    suspend fun verifyPasscode(secret: String, onResult: ((isReachedMaximum: Int, currentAttemptsRemaining: Int, errorCode: ErrorCode) -> Unit))
    suspend fun setShouldShowTutorial(shouldShowTutorial: Boolean)
    suspend fun shouldShowTutorial(): Boolean
    fun cancelVerifyPasscodeForAccessRule()
    suspend fun setEnableAuthV2(enabled: Boolean): ErrorCode
    suspend fun setEnableAuthV2Noti(enabled: Boolean): ErrorCode
    suspend fun setLocalPushNotification(enabled: Boolean): ErrorCode
    /**
     * A listener is registered under a String key. notifyConfigChanged and
     * checkAndNotifyIfConfigurationChanged, which follow, take no listener and each return an
     * ErrorCode.
     */
    suspend fun setConfigChangedListener(key: String, listener: () -> Unit): ErrorCode
    suspend fun notifyConfigChanged(): ErrorCode
    suspend fun checkAndNotifyIfConfigurationChanged(): ErrorCode
    suspend fun enableNotificationOnMeshAuthentication(enabled: Boolean): ErrorCode
    suspend fun updateCredentialAuthenticationFeedback(mode: CredentialAuthenticationFeedback)
    // Record log
    suspend fun setDeveloperMode(developerMode: Boolean): ErrorCode
    suspend fun isDeveloperMode(): Boolean
    /**
     * Both flags default to false, so initLogger() with no arguments runs with forceSet and
     * enableDebug off.
     */
    suspend fun initLogger(forceSet: Boolean = false, enableDebug: Boolean = false)
    // Leashing v3
    suspend fun setEnableAuthTime(enabled: Boolean): ErrorCode
    suspend fun setLeashingV3Interval(value: Long): ErrorCode
    /**
     * This setter and the ones after it for server URL, database version, endpoint version, client
     * id and beacon UUID return an Int status, not the ErrorCode used by setters such as
     * setBleLeashingMaxConnections.
     */
    suspend fun setApiUrl(apiUrl: String): Int
    suspend fun setServerUrl(serverUrl: String): Int
    suspend fun setMobileDbVersion(mobileDbVersion: String): Int
    suspend fun setEndpointVersion(endpointVersion: String): Int
    suspend fun setGClientId(gClientId: String): Int
    suspend fun setBeaconUUID(beaconUUID: String): Int
    suspend fun setBleLeashingMaxConnections(connection: Int): ErrorCode
    /**
     * Neither backupSetting nor restoreSetting returns a value, so a caller gets no status from
     * either call.
     */
    suspend fun backupSetting()
    suspend fun restoreSetting()
    suspend fun checkAndRestoreRememberSession(userId: String)
    suspend fun updateLeashingUUID(leashingUUID: String): Int
    suspend fun setBleConnectionTimeout(seconds: Int): ErrorCode
    suspend fun checkJailBroken() : Boolean
    suspend fun setBlebFailedAttemps(times: Int) : ErrorCode
    suspend fun setLogLevel(logLevel: LogLevel) : ErrorCode
    fun getLogPath() : String
    suspend fun enableUniversalCredential(enabled: Boolean, isSyncDeviceSetting: Boolean = false) : ErrorCode
    /**
     * Each share call takes clearLogFiles. shareLog returns a String, while shareLogFile,
     * shareSupportLogFile and shareAdvancedLogFile return an ErrorCode.
     */
    suspend fun shareLogFile(clearLogFiles: Boolean) : ErrorCode
    suspend fun openSettingPage() : ErrorCode
    suspend fun getCurrentLogLevel() : LogLevel
    suspend fun shareLog(clearLogFiles: Boolean): String
    suspend fun setAnalyticLog(enabled: Boolean): ErrorCode
    suspend fun shareSupportLogFile(clearLogFiles: Boolean) : ErrorCode
    suspend fun checkAlwaysLocationPermissionGranted(): Boolean
    // Wallet setting
    suspend fun getCurrentWalletSetting(): WalletSetting
    suspend fun getCurrentPasscodeLength(): Int
    suspend fun shareAdvancedLogFile(clearLogFiles: Boolean) : ErrorCode
    suspend fun enableNotificationOnBeaconWakeup(enabled: Boolean)
    suspend fun getPasscode(): Passcode
    suspend fun isRequiredPasscode(): Boolean
    /**
     * Suspends the caller and hands back the outcome as an ErrorCode.
     */
    suspend fun waitForAppSecurityChecked(): ErrorCode
}
