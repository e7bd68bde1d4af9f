/*
 * Keeps the SDK's settings, passcode and log level in the local repos and changes them for the
 * public API. Most setters go through update, which loads the current ConfigurationInfo (or a
 * fresh default), applies a lambda, writes it back and reports Success or DbError. Passcode state
 * is a separate Passcode record read by getPasscode and written by savePasscode. Verification
 * counts wrong attempts and posts results on UIEventsManager.AccessRule, which
 * waitForAppSecurityChecked suspends on. The log level lives in LastSession, and initLogger passes
 * it to ConfigServiceImpl. The companion holds localized strings, change listeners, the last
 * notified snapshot and a settings backup, and every instance shares them.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.implementations.config.ConfigServiceImpl
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.enums.BeaconAutoStartState
import com.beldeto.swdk.domain.entities.building.ActivationMethod
import com.beldeto.swdk.domain.entities.common.enums.AppStartUpCode
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.LastSession
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.domain.entities.configuration.enums.AppSecurityType
import com.beldeto.swdk.domain.entities.configuration.enums.CredentialAuthenticationFeedback
import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower
import com.beldeto.swdk.domain.entities.configuration.enums.LogLevel
import com.beldeto.swdk.domain.entities.configuration.enums.PasscodeResponse
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.helpers.app.UIEventsManager
import com.beldeto.swdk.domain.services.helpers.configuration.ConfigurationDomainHelper
import com.beldeto.swdk.domain.services.helpers.configuration.LogHelper
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.coroutine.custom
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.logs.LogWriter
import kotlinx.coroutines.CoroutineDispatcher
import com.beldeto.swdk.domain.services.implementations.getBeaconState as beaconStateOf

/**
 * The SDK's settings: ConfigurationInfo, the passcode and the log level, kept through the local
 * repos under the id "ID".
 */
class ConfigurationImpl : DomainBase(), IConfiguration {
    /**
     * Companion state lives for the process and is shared by every ConfigurationImpl, so a
     * listener or localized string set through one instance is seen by all.
     */
    companion object {
        /**
         * Filled by setLocalizedErrorCodes; putAll only adds or replaces entries and never removes
         * old ones.
         */
        private val localizedErrorCodes = mutableMapOf<ErrorCode, String>()
        private val localizedStartUpReasons = mutableMapOf<AppStartUpCode, String>()
        private val configChangedListeners = mutableMapOf<String, () -> Unit>()
        /**
         * Snapshot taken by notifyConfigChanged; checkAndNotifyIfConfigurationChanged compares a
         * fresh read against it to decide whether listeners must run again.
         */
        private var lastNotifiedSetting: ConfigurationInfo? = null
        /**
         * Filled together with backupPasscode by backupSetting; restoreSetting writes both back
         * and then clears them.
         */
        private var backupConfiguration: ConfigurationInfo? = null
        private var backupPasscode: Passcode? = null
    }

    /**
     * Used only by zipLog, to write app, device, user, credential, sensor and service details into
     * the log before it is zipped.
     */
    private val helper by lazy { ConfigurationDomainHelper() }

    override val customDispatcher: CoroutineDispatcher get() = custom

    /**
     * Read-modify-write of the whole settings record. For example, updateTapIn(3) loads the stored
     * record, sets tapIn to 3 and saves it, returning DbError if the save fails. When nothing is
     * stored yet, the first update saves the default built by getSWDKSetting, including its
     * anti-passback values and hardware.
     */
    private suspend fun update(block: ConfigurationInfo.() -> Unit): ErrorCode {
        val setting = getSWDKSetting().apply(block)
        return if (LocalRepoBase.set(setting)) ErrorCode.Success else ErrorCode.DbError
    }

    /**
     * Same as update, but returns the ErrorCode's numeric value for the API methods that report an
     * Int.
     */
    private suspend fun updateInt(block: ConfigurationInfo.() -> Unit): Int = update(block).value

    /**
     * A device without biometrics and a device where biometrics are not set up both report
     * BioNotSupport. onResult forwards only a non-null detail, so a successful check sends nothing
     * to error.
     */
    override fun verifyBiometric(title: String, description: String, cancelText: String, error: (error: ErrorDetail) -> Unit) {
        bioAdapter.verifyBiometric(title, description, cancelText,
            onBioNotSupport = { error(ErrorDetail(errorCode = ErrorCode.BioNotSupport)) },
            onNotSetup = { error(ErrorDetail(errorCode = ErrorCode.BioNotSupport)) },
            onResult = { it?.let(error) })
    }

    override fun closeBiometric() = bioAdapter.cancel()

    override suspend fun getNistCredentialState(): Boolean = getPasscode().enabled

    override fun crashApplication() = appAdapter.crashApplication()

    override fun crashApplicationInBackground() {
        // Runs the crash on a new thread rather than on the caller's.
        Thread { appAdapter.crashApplication() }.start()
    }

    /**
     * Falls back to the enum constant's name when no localized text was registered.
     */
    override fun getLocalizedErrorCode(errorCode: ErrorCode): String = localizedErrorCodes[errorCode] ?: errorCode.name

    override fun setLocalizedErrorCodes(map: Map<ErrorCode, String>) = localizedErrorCodes.putAll(map)

    override fun getLocalizedStartUpReason(reason: AppStartUpCode): String = localizedStartUpReasons[reason] ?: reason.name

    override fun setLocalizedStartUpReason(map: Map<AppStartUpCode, String>) = localizedStartUpReasons.putAll(map)

    override suspend fun setAdvertiseSapLocalName(enabled: Boolean): ErrorCode = update { advertiseSapLocalName = enabled }

    /**
     * A missing record yields a new default on every call. The default is not saved here; it is
     * saved only when update or backup/restore writes it.
     */
    override suspend fun getSWDKSetting(): ConfigurationInfo =
        doAfterGet(LocalRepoBase.get<ConfigurationInfo>("ID")) ?: ConfigurationInfo().also {
            it.antiPassBackValues = ConfigurationDomainHelper.buildAntiPassBackValues()
            it.hardware = deviceAdapter.getCacheDeviceInfo().hardware ?: ""
        }

    override suspend fun getBeaconState(): BeaconAutoStartState = beaconStateOf()

    /**
     * forceSet is true, so the level is saved as All or Off before the logger is set up again.
     */
    override suspend fun enableDebugLog(enabled: Boolean) = initLogger(true, enabled)

    override suspend fun enableSupportLog(enabled: Boolean) {
        // The support log file is prepared before the logger is set up again, and only when
        // enabling.
        if (enabled) LogHelper().maintainSupportLogFile()
        initLogger(true, enabled)
    }

    override suspend fun updateAntiPassBack(duration: Double): Int = updateInt { antiPassBack = duration }

    override suspend fun updateSensitive(sensitiveValue: Int): ErrorCode =
        update { setProximityLevelToAutoActivateCredential(sensitiveValue) }

    override suspend fun updateTapIn(tapInValue: Int): ErrorCode = update { tapIn = tapInValue }

    override suspend fun updateTapOut(tapOutValue: Int): ErrorCode = update { tapOut = tapOutValue }

    override suspend fun enableBeaconAutoStart(enabled: Boolean, isSyncDeviceSetting: Boolean): ErrorCode {
        // Enabling needs applyBeaconAutoStart to succeed. If it fails, nothing is saved or
        // uploaded. Disabling skips this check.
        if (enabled && !applyBeaconAutoStart()) return ErrorCode.LocationPermissionNeedsToBeSetToAlways
        val code = update { autoStartBaseOnLocation = enabled }
        // The upload runs whatever update returned, and its own outcome is not reflected in the
        // returned code.
        if (isSyncDeviceSetting) deviceSettingsSvc.uploadDeviceSettings()
        return code
    }

    override suspend fun enableLeashing(enabled: Boolean): Boolean = update { leashing = enabled } == ErrorCode.Success

    override suspend fun updateLeashingPower(power: LeashingPower, isSyncDeviceSetting: Boolean): ErrorCode {
        val code = update { setLeashingPower(power.value) }
        if (isSyncDeviceSetting) deviceSettingsSvc.uploadDeviceSettings()
        return code
    }

    override fun logEvent(tag: String, sensor: Sensor, commandStr: String, requestTime: Long, errorCode: String?) {
        // Writes elapsed time since requestTime in milliseconds, using the sensor id when it has
        // no name.
        Log.i(tag, "${sensor.name ?: sensor.id} - $commandStr - ${System.currentTimeMillis() - requestTime}ms - $errorCode")
    }

    /**
     * Reports encryption as present whenever the key chain returns a non-empty cipher key.
     */
    override suspend fun checkDbEncryption(): Boolean = keyChainAdapter.getCipherKey().isNotEmpty()

    override fun getBluetoothAdapterStatus(): Boolean = bleAuthenticationSvc.getBluetoothAdapterStatus()

    /**
     * The Passcode record is changed in place by updateTimeout and then saved; the minutes are
     * widened to Long.
     */
    override suspend fun setPasscodeTimeout(minute: Int): ErrorCode =
        savePasscode(getPasscode().also { it.updateTimeout(minute.toLong()) })

    override suspend fun getPasscodeTimeout(): Int = getPasscode().minuteTimeout.toInt()

    /**
     * Without biometric support, only None and Passcode are offered; with it, every
     * AppSecurityType is.
     */
    override suspend fun getCandidateAppSecurityTypes(): List<AppSecurityType> =
        if (bioAdapter.isSupportBiometric()) AppSecurityType.entries
        else listOf(AppSecurityType.None, AppSecurityType.Passcode)

    override suspend fun getCurrentAppSecurityType(): AppSecurityType {
        val passcode = getPasscode()
        // The disabled check comes first, so a passcode with touchIdAllowed but enabled false
        // still reads as None.
        return when {
            !passcode.enabled -> AppSecurityType.None
            passcode.touchIdAllowed -> AppSecurityType.PasscodeOrBiometric
            else -> AppSecurityType.Passcode
        }
    }

    override suspend fun setAppSecurityType(type: AppSecurityType): ErrorCode {
        val passcode = getPasscode()
        // Any type other than None needs a valid stored passcode; otherwise nothing is changed.
        if (type != AppSecurityType.None && !passcode.validPasscode()) return ErrorCode.PasscodeNeedsToBeSet
        passcode.enabled = type != AppSecurityType.None
        passcode.touchIdAllowed = type == AppSecurityType.PasscodeOrBiometric
        // The ActivationMethod is written to the settings before the passcode is saved. Its
        // ErrorCode is discarded, so only savePasscode's result is returned.
        update {
            passCodeType = when (type) {
                AppSecurityType.None -> ActivationMethod.None
                AppSecurityType.Passcode -> ActivationMethod.Passcode
                AppSecurityType.PasscodeOrBiometric -> ActivationMethod.PasscodeOrBiometric
            }
        }
        return savePasscode(passcode)
    }

    override suspend fun updatePasscode(oldSecret: String, newSecret: String): ErrorCode {
        val passcode = getPasscode()
        // The old secret is checked only when a valid passcode exists, so setting the first
        // passcode accepts any oldSecret.
        if (passcode.validPasscode() && passcode.secret != oldSecret) return ErrorCode.OldSecretInvalid
        if (newSecret.isEmpty()) return ErrorCode.PasscodeEmpty
        passcode.secret = newSecret
        // The stored length is what getCurrentPasscodeLength later returns, and the timeout
        // restarts from now.
        passcode.length = newSecret.length.toLong()
        passcode.renewTimeout(Utility.now)
        return savePasscode(passcode)
    }

    override suspend fun verifyPasscode(secret: String): ErrorCode {
        val passcode = getPasscode()
        if (!passcode.validPasscode()) return ErrorCode.PasscodeNeedsToBeSet
        if (passcode.secret != secret) {
            // wrongPasscode updates the attempt state and chooses the error. The record is saved
            // so the count survives restarts.
            val code = passcode.wrongPasscode()
            savePasscode(passcode)
            return code
        }
        // On a match, storePasscode runs first, then a Success event wakes any caller suspended in
        // waitForAppSecurityChecked.
        storePasscode()
        UIEventsManager.AccessRule.submitPasscodeEvent(PasscodeResponse.Success)
        return ErrorCode.Success
    }

    override suspend fun verifyPasscode(secret: String, onResult: (isReachedMaximum: Int, currentAttemptsRemaining: Int, errorCode: ErrorCode) -> Unit) {
        val code = verifyPasscode(secret)
        // Remaining attempts are worked out from the counter re-read after verification. The first
        // callback argument is 1 only when the attempt limit was reached, and 0 otherwise.
        val remaining = Passcode.WRONG_PASSCODE_LIMIT - getPasscode().wrongPasscodeCounter
        onResult(if (code == ErrorCode.TooManyFailedPasscodeAttempts) 1 else 0, remaining, code)
    }

    override suspend fun setShouldShowTutorial(shouldShowTutorial: Boolean) {
        update { this.shouldShowTutorial = shouldShowTutorial }
    }

    override suspend fun shouldShowTutorial(): Boolean = getSWDKSetting().shouldShowTutorial

    override fun cancelVerifyPasscodeForAccessRule() {
        // Makes a pending waitForAppSecurityChecked return PasscodeCancelled.
        UIEventsManager.AccessRule.submitPasscodeEvent(PasscodeResponse.Cancelled)
    }

    override suspend fun setEnableAuthV2(enabled: Boolean): ErrorCode = update { enableAuthV2 = enabled }

    override suspend fun setEnableAuthV2Noti(enabled: Boolean): ErrorCode = update { enableAuthV2Noti = enabled }

    override suspend fun setLocalPushNotification(enabled: Boolean): ErrorCode = update { localPushNotification = enabled }

    override suspend fun setConfigChangedListener(key: String, listener: () -> Unit): ErrorCode {
        // Registering under an existing key replaces that listener.
        configChangedListeners[key] = listener
        return ErrorCode.Success
    }

    override suspend fun notifyConfigChanged(): ErrorCode {
        // The snapshot is taken before listeners run. Listeners run in the map's insertion order,
        // and a key that was replaced keeps its first position.
        lastNotifiedSetting = getSWDKSetting().copy()
        configChangedListeners.values.forEach { it() }
        return ErrorCode.Success
    }

    override suspend fun checkAndNotifyIfConfigurationChanged(): ErrorCode =
        if (lastNotifiedSetting != getSWDKSetting()) notifyConfigChanged() else ErrorCode.Success

    override suspend fun enableNotificationOnMeshAuthentication(enabled: Boolean): ErrorCode =
        update { showNotificationForMesh = enabled }

    override suspend fun updateCredentialAuthenticationFeedback(mode: CredentialAuthenticationFeedback) {
        // Stored as the enum's ordinal, so reordering CredentialAuthenticationFeedback would
        // change what saved values mean.
        update { accessFeedback = mode.ordinal }
    }

    override suspend fun setDeveloperMode(developerMode: Boolean): ErrorCode = update { this.developerMode = developerMode }

    override suspend fun isDeveloperMode(): Boolean = getSWDKSetting().developerMode

    /**
     * With forceSet, the level is saved from enableDebug (All or Off); without it, the stored
     * level is used. The level is then passed to ConfigServiceImpl.
     */
    override suspend fun initLogger(forceSet: Boolean, enableDebug: Boolean) {
        val lastSession = doAfterGet(LocalRepoBase.get<LastSession>("ID")) ?: LastSession()
        if (forceSet) {
            lastSession.logLevel = if (enableDebug) LogLevel.All else LogLevel.Off
            LocalRepoBase.set(lastSession)
        }
        // forceSet is always true for ConfigServiceImpl; whether the debug-log setting changed is
        // signalled by isChangeEnableDebugLog, which mirrors this call's forceSet.
        ConfigServiceImpl.instance.initLogger(
            forceSet = true,
            enableDebug = lastSession.logLevel != LogLevel.Off,
            logLevelName = lastSession.logLevel.name,
            isChangeEnableDebugLog = forceSet,
            onLogger = null
        )
        // Only a non-forced call maintains the log file and installs the file writer. Each write
        // is checked for support-log content, and it skips the normal rules when the
        // advanced-testing check handles it.
        if (!forceSet) LogHelper().run {
            maintainLogFile()
            Log.initialize(fileWriter = { dir, fileName, content ->
                checkAndProcessSupport(content)
                if (!checkAndProcessAdvancedTesting(dir, fileName, content)) writeLogWithRules(dir, fileName, content)
            })
        }
    }

    override suspend fun setEnableAuthTime(enabled: Boolean): ErrorCode = update { enableAuthTime = enabled }

    override suspend fun setLeashingV3Interval(value: Long): ErrorCode = update { leashingV3Interval = value }

    override suspend fun setApiUrl(apiUrl: String): Int = updateInt { this.apiUrl = apiUrl }

    override suspend fun setServerUrl(serverUrl: String): Int = updateInt { this.serverUrl = serverUrl }

    override suspend fun setMobileDbVersion(mobileDbVersion: String): Int = updateInt { this.mobileDbVersion = mobileDbVersion }

    override suspend fun setEndpointVersion(endpointVersion: String): Int = updateInt { this.endpointVersion = endpointVersion }

    override suspend fun setGClientId(gClientId: String): Int = updateInt { this.gClientId = gClientId }

    override suspend fun setBeaconUUID(beaconUUID: String): Int = updateInt { this.beaconUUID = beaconUUID }

    override suspend fun setBleLeashingMaxConnections(connection: Int): ErrorCode = update { bleLeashingMaxConnections = connection }

    override suspend fun backupSetting() {
        // Keeps the objects as read now; a second backup overwrites the first.
        backupConfiguration = getSWDKSetting()
        backupPasscode = getPasscode()
    }

    override suspend fun restoreSetting() {
        // Without an earlier backup, both lets are skipped and nothing is written.
        backupConfiguration?.let { LocalRepoBase.set(it) }
        backupPasscode?.let { savePasscode(it) }
        backupConfiguration = null
        backupPasscode = null
    }

    override suspend fun checkAndRestoreRememberSession(userId: String) {
        // An unknown userId returns silently; the active user is switched only if this user is not
        // already active.
        val user = userSvc.getAllUsers().firstOrNull { it.id == userId } ?: return
        if (user.isActiveUser != true) userSvc.setActiveUser(userId)
    }

    override suspend fun updateLeashingUUID(leashingUUID: String): Int = updateInt { this.leashingUUID = leashingUUID }

    /**
     * Seconds are stored as milliseconds, so 5 becomes 5000.
     */
    override suspend fun setBleConnectionTimeout(seconds: Int): ErrorCode = update { bleConnectionTimeoutMs = seconds * 1000L }

    override suspend fun checkJailBroken(): Boolean = appAdapter.isJailBroken()

    override suspend fun setBlebFailedAttemps(times: Int): ErrorCode = update { bleFailedAttemps = times }

    override suspend fun setLogLevel(logLevel: LogLevel): ErrorCode {
        val lastSession = doAfterGet(LocalRepoBase.get<LastSession>("ID")) ?: LastSession()
        lastSession.logLevel = logLevel
        // When the save fails, DbError is returned and the logger keeps its current level.
        if (!LocalRepoBase.set(lastSession)) return ErrorCode.DbError
        // Called with the interface's default arguments, so the logger picks up the level just
        // saved.
        initLogger()
        return ErrorCode.Success
    }

    override fun getLogPath(): String = fileAdapter.getAbsolutePath(LogWriter.getLogDir())

    override suspend fun enableUniversalCredential(enabled: Boolean, isSyncDeviceSetting: Boolean): ErrorCode {
        val code = update { enableUniversalCredential = enabled }
        // Only enabling applies the credential to the active user. The upload follows whatever
        // update returned.
        if (enabled) enableUniversalCredential(userSvc.getActiveUser())
        if (isSyncDeviceSetting) deviceSettingsSvc.uploadDeviceSettings()
        return code
    }

    private suspend fun zipLog(dir: String, zipName: String, clearLogFiles: Boolean): String? {
        // Zipping is refused by throwing when logging is Off.
        if (getCurrentLogLevel() == LogLevel.Off) throw ErrorDetail(errorCode = ErrorCode.DebugLogNotEnabled)
        // These details are written into the log before it is zipped, so they end up in the
        // archive.
        helper.showAppSetting()
        helper.showDeviceInfoLog(false)
        helper.showUserInfoLog()
        helper.showCredentialInfoLog()
        helper.showSensorInfoLog()
        helper.showServiceStatus()
        val zipPath = fileAdapter.getAbsolutePath(LogWriter.getZipDir(), zipName)
        // Returns null when the zip cannot be created. Log files are deleted only after the zip
        // succeeds, and only if clearLogFiles is set.
        if (!zipFileAdapter.createZipFileAtPath(zipPath, fileAdapter.getAbsolutePath(dir))) return null
        if (clearLogFiles) fileAdapter.deleteFileOrDirectory(dir)
        return zipPath
    }

    private suspend fun shareZip(dir: String, zipName: String, clearLogFiles: Boolean): ErrorCode {
        // A failed zip becomes ZipLogFailed, while a disabled log level still escapes as the
        // thrown ErrorDetail.
        val path = zipLog(dir, zipName, clearLogFiles) ?: return ErrorCode.ZipLogFailed
        deviceAdapter.shareFile(path, zipName)
        return ErrorCode.Success
    }

    override suspend fun shareLogFile(clearLogFiles: Boolean): ErrorCode =
        shareZip(LogWriter.getLogDir(), LogWriter.getZipFileName(), clearLogFiles)

    override suspend fun openSettingPage(): ErrorCode {
        deviceAdapter.openSettingPage()
        return ErrorCode.Success
    }

    override suspend fun getCurrentLogLevel(): LogLevel =
        (doAfterGet(LocalRepoBase.get<LastSession>("ID")) ?: LastSession()).logLevel

    override suspend fun shareLog(clearLogFiles: Boolean): String =
        zipLog(LogWriter.getLogDir(), LogWriter.getZipFileName(), clearLogFiles)
            ?: throw ErrorDetail(errorCode = ErrorCode.ZipLogFailed)

    override suspend fun setAnalyticLog(enabled: Boolean): ErrorCode = update { analyticLog = enabled }

    override suspend fun shareSupportLogFile(clearLogFiles: Boolean): ErrorCode =
        shareZip(LogHelper.LOG_SUPPORT_FOLDER, LogHelper.SUPPORT_LOG_ZIP, clearLogFiles)

    override suspend fun checkAlwaysLocationPermissionGranted(): Boolean = permissionAdapter.isAlwaysLocationPermissionGranted()

    override suspend fun getCurrentWalletSetting(): WalletSetting =
        walletSettingSvc.getActiveWalletSetting() ?: throw ErrorDetail(errorCode = ErrorCode.ErrorActiveWalletSettingNotFound)

    override suspend fun getCurrentPasscodeLength(): Int =
        getPasscode().length.toInt().takeIf { it > 0 } ?: Passcode.DEFAULT_LEN

    override suspend fun shareAdvancedLogFile(clearLogFiles: Boolean): ErrorCode =
        shareZip(LogHelper.LOG_ADVANCED_TESTING_FOLDER, LogHelper.ADVANCED_TESTING_LOG_ZIP, clearLogFiles)

    override suspend fun enableNotificationOnBeaconWakeup(enabled: Boolean) {
        update { showNotificationWhenWakeupFromBeacon = enabled }
    }

    /**
     * When no record is stored, returns a new Passcode that has not been saved.
     */
    override suspend fun getPasscode(): Passcode = doAfterGet(LocalRepoBase.get<Passcode>("ID")) ?: Passcode()

    private suspend fun savePasscode(passcode: Passcode): ErrorCode =
        if (LocalRepoBase.set(passcode)) ErrorCode.Success else ErrorCode.DbError

    /**
     * Asks the stored passcode whether it must be entered again at the current time.
     */
    override suspend fun isRequiredPasscode(): Boolean = getPasscode().mustValidateAgain(Utility.now)

    override suspend fun waitForAppSecurityChecked(): ErrorCode {
        if (!isRequiredPasscode()) return ErrorCode.Success
        // Suspends until a passcode event is posted. Success gives Success, Cancelled gives
        // PasscodeCancelled, and any other response gives Passcode.
        return when (UIEventsManager.AccessRule.waitPasscodeResponse()) {
            PasscodeResponse.Success -> ErrorCode.Success
            PasscodeResponse.Cancelled -> ErrorCode.PasscodeCancelled
            else -> ErrorCode.Passcode
        }
    }
}
