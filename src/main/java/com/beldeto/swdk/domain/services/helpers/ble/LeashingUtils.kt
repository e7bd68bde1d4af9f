/*
 * Turns persisted auto-authentication settings into BLE authentication behaviour: leashing
 * (advertising), scanning and beaconing. Three StateControl instances wrap the matching
 * IBleAuthentication calls, and higher-level methods move between modes by changing AppBleState.
 * Each mode switch reads the configuration, writes the new leashing, scanning (openAuto) and
 * hybrid flags back through LocalRepoBase, and then changes the app BLE state. An active PKI
 * connection blocks any change that would disturb leashing. On Android, a failed advertisement
 * start is retried once after a fixed wait.
 */
package com.beldeto.swdk.domain.services.helpers.ble

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.ble.adapter.enums.BleState
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.IBleAuthentication
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.contracts.ICredentialSetting
import com.beldeto.swdk.domain.services.contracts.IDeviceInfo
import com.beldeto.swdk.domain.services.helpers.ble.leashing.Leashing
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.delay

/**
 * Utility for central mode management
 */
object LeashingUtils {

    /**
     * How long tryHandleUnableToAdvertise waits before checking whether advertising actually
     * began.
     */
    private const val BLE_ADVERTISEMENT_WAIT_IN_MILLIS = 2500L
    /**
     * Pause between turning scanning off and on again in restartScanning.
     */
    private const val BLE_RESTART_DELAY = 2000L

    private val configuration: IConfiguration by lazy {
        ServiceManager.instance.getInstance(IConfiguration::class)
    }

    private val deviceInfo: HardwareInfo by lazy {
        ServiceManager.instance.getInstance<IDeviceInfo>(IDeviceInfo::class).getInfo()
    }

    /**
     * This is not lazy, so reading it resolves deviceInfo, and with it IDeviceInfo from
     * ServiceManager, as soon as the object is initialised.
     */
    private val isAndroid = deviceInfo.platform == TargetPlatform.Android

    private val bleAuthentication: IBleAuthentication by lazy {
        ServiceManager.instance.getInstance(IBleAuthentication::class)
    }

    /**
     * Turning this on re-reads the settings and starts advertising only when leashing is enabled,
     * so calling on() with leashing disabled has no effect.
     */
    val leashing = StateControl(
        onFunc = {
            val settings = getSettings()
            if (settings.leashing) {
                startAdvertising()
            }
        },
        offFunc = {
            bleAuthentication.stopLeashing()
        }
    )

    val scanning = StateControl(
        onFunc = {
            bleAuthentication.enableScanning(true)
        },
        offFunc = {
            bleAuthentication.enableScanning(false)
        }
    )

    val beaconning = StateControl(
        onFunc = {
            bleAuthentication.startBeacon()
        },
        offFunc = {
            bleAuthentication.stopBeacon()
        }
    )

    /**
     * Throws BleBusy while a PKI connection is active, which keeps mode changes from interrupting
     * it.
     */
    private fun checkPkiConnection() {
        if (bleAuthentication.isPkiConnected()) {
            throw ErrorDetail(
                errorCode = ErrorCode.BleBusy,
                message = "SETTING_LEASHING_ERROR_ONPKICONNECTION"
            )
        }
    }

    private suspend fun getAuthMode(): AuthModeEnum {
        val settings = getSettings()
        val leashingOn = settings.leashing
        val scanningOn = settings.openAuto
        val hybridOn = settings.hybrid
        Log.d(this@LeashingUtils, "getAutoAuthMode [leashing: $leashingOn, central: $scanningOn, hybrid: $hybridOn]")
        // The combined mode needs all three flags. For example, leashing and openAuto on with
        // hybrid off gives Leashing, and only openAuto on gives Scanning.
        return when {
            leashingOn && scanningOn && hybridOn -> AuthModeEnum.LeashingAndScanning
            leashingOn -> AuthModeEnum.Leashing
            scanningOn -> AuthModeEnum.Scanning
            else -> AuthModeEnum.Off
        }
    }

    private suspend fun getSettings(): ConfigurationInfo {
        return configuration.getSWDKSetting()
    }

    private suspend fun startAdvertising() {
        bleAuthentication.startLeashing()
    }

    fun canConfigTxPower() = isAndroid

    suspend fun changeAutoAuthenticateSettings(
        leashingOn: Boolean,
        scanningOn: Boolean,
        hybridOn: Boolean
    ) {
        // Read-modify-write on the stored configuration. Scanning is stored in the openAuto field.
        val info = getSettings()
        info.leashing = leashingOn
        info.hybrid = hybridOn
        info.openAuto = scanningOn
        LocalRepoBase.set(info)
    }

    suspend fun checkAndStartMixedMode(isRestoration: Boolean) {
        val mode = getSettings()
        if (!mode.leashing) {
            return
        }
        // A restoration without hybrid gives MixedBackground. Every other case, including any call
        // from startLeashingHybridMode, gives Mixed.
        val state = if (isRestoration && !mode.hybrid) {
            BleState.MixedBackground
        } else {
            BleState.Mixed
        }
        AppBleState.instance.changeAppState(isBleOn(), state)
    }

    suspend fun cleanUpDirtyService() {
        Log.d(this@LeashingUtils, "cleanUpDirtyService")
        leashing.off()
        // Gives the stop time to take effect before the caller continues.
        delay(500)
    }

    suspend fun isAdvertising(): Boolean {
        return bleAuthentication.getLeashingStatus()
    }

    fun isBleOn(): Boolean {
        return bleAuthentication.getBluetoothAdapterStatus()
    }

    /**
     * Checks the identifier, then helperIdentifier, then masterIdentifier, and stops at the first
     * connected one. A null sensor or all-null identifiers give false.
     */
    fun isInLeashingConnection(sensor: Sensor? = null): Boolean {
        var result: Boolean

        result = sensor?.identifier?.let { Leashing.isDeviceConnected(it) } ?: false
        if (result) return true

        result = sensor?.helperIdentifier?.let { Leashing.isDeviceConnected(it) } ?: false
        if (result) return true

        result = sensor?.masterIdentifier?.let { Leashing.isDeviceConnected(it) } ?: false
        if (result) return true

        return false
    }

    fun isSupportLeashing(): Boolean {
        return bleAuthentication.isSupportLeashing
    }

    fun isTestingMode() = Base.context.appMode == AppMode.Testing

    /**
     * Advertising starts inside on(), so the Android fallback runs straight afterwards.
     */
    suspend fun leashingOn() {
        leashing.on()
        tryHandleUnableToAdvertise()
    }

    suspend fun restartLeashing() {
        leashing.restart()
        tryHandleUnableToAdvertise()
    }

    suspend fun restartScanning() {
        scanning.off()
        delay(BLE_RESTART_DELAY)
        scanning.on()
    }

    /**
     * Compares the mode stored with the credential to the mode derived from the current settings,
     * and only reconfigures when they differ or forceSet is true. Testing mode skips this
     * completely.
     */
    suspend fun setBleAuthMode(forceSet: Boolean = false) {
        if (isTestingMode()) {
            return
        }
        val credentialService =
            ServiceManager.instance.getInstance<ICredentialSetting>(ICredentialSetting::class)
        val existAutoAuthMode = credentialService.getExistAutoAuthMode()
        Log.d(this@LeashingUtils, "credential auth mode $existAutoAuthMode")
        // Get the auto auth mode in the runtime
        val runningMode = getAuthMode()
        Log.d(this@LeashingUtils, "running auth mode $runningMode")
        if (runningMode == existAutoAuthMode && !forceSet) {
            return
        }

        // True only in the LeashingAndScanning branch, so that branch always passes centralOn =
        // true and hybridOn = true.
        val scanOnlyInPKIState =
            existAutoAuthMode == AuthModeEnum.LeashingAndScanning

        Log.d(
            this@LeashingUtils,
            "exist autoAuthMode = $existAutoAuthMode, runningMode=${runningMode}"
        )

        when (existAutoAuthMode) {
            AuthModeEnum.Leashing -> startLeashingHybridMode(
                centralOn = false,
                hybridOn = false
            )
            AuthModeEnum.Scanning -> startScanningMode(
                leashingOn = false,
                hybridOn = false
            )
            AuthModeEnum.LeashingAndScanning -> startLeashingHybridMode(
                centralOn = true,
                hybridOn = scanOnlyInPKIState
            )
            AuthModeEnum.Off -> stopAllMode()
        }
    }

    /**
     * Keeps the stored scanning flag and changes only the hybrid flag.
     */
    suspend fun startLeashingHybridForSwdk(hybridOn: Boolean): Boolean {
        val scanningOn = getSettings().openAuto
        return startLeashingHybridMode(
            centralOn = scanningOn,
            hybridOn = hybridOn
        )
    }

    /**
     * @return true if start-or-nothing happens, otherwise false
     */
    suspend fun startLeashingHybridMode(
        centralOn: Boolean,
        hybridOn: Boolean,
        onChangeAutoAuthenticateSettings: ((leashingOn: Boolean, scanningOn: Boolean, hybridOn: Boolean) -> Unit)? = null
    ): Boolean {
        // With BLE off, this returns false before any settings are read or written.
        if (!isBleOn()) {
            return false
        }
        val settings = getSettings()
        val leashingOn = settings.leashing
        val scanningOn = settings.openAuto
        val currentHybridOn = settings.hybrid
        // When leashing is unsupported, the unchanged current flags are saved again and passed to
        // the callback, so callers see the effective state.
        if (!isSupportLeashing()) {
            changeAutoAuthenticateSettings(leashingOn, scanningOn, currentHybridOn)
            onChangeAutoAuthenticateSettings?.invoke(leashingOn, scanningOn, currentHybridOn)
            Log.e(this@LeashingUtils, "StartLeashingNotSupport")
            return false
        }
        // Saves the settings before the state change, because both checkAndStartMixedMode and
        // waitForStartingLeashingMode read leashing from the stored configuration.
        changeAutoAuthenticateSettings(true, centralOn, hybridOn)
        onChangeAutoAuthenticateSettings?.invoke(true, centralOn, hybridOn)
        Log.d(this@LeashingUtils, "startLeashingHybridMode: leashing supported")
        if (hybridOn) {
            Log.d(this@LeashingUtils, "startLeashingHybridMode: case 1")
            checkAndStartMixedMode(false)
        } else {
            Log.d(this@LeashingUtils, "startLeashingHybridMode: case 2")
            waitForStartingLeashingMode()
        }
        return true
    }

    /**
     * @return true if start-or-nothing happens, otherwise false
     */
    suspend fun startScanningMode(
        leashingOn: Boolean,                      // interface  open/close
        hybridOn: Boolean,                      // setting  open/close
        onError: ((ErrorCode?, String?) -> Unit)? = null,
        onChangeAutoAuthenticateSettings: ((leashingOn: Boolean, scanningOn: Boolean, hybridOn: Boolean) -> Unit)? = null
    ): Boolean {
        // If leashing stays on, nothing has to stop. Otherwise leashing must stop first, and that
        // can fail because of a PKI connection.
        val canChange = if (leashingOn) {
            true
        } else {
            stopLeashingHybridMode(onError)
        }
        if (!canChange) {
            return false
        }
        changeAutoAuthenticateSettings(leashingOn, true, hybridOn)
        onChangeAutoAuthenticateSettings?.invoke(leashingOn, true, hybridOn)
        return true
    }

    /**
     * The flags are cleared only when stopping succeeded. If stopping was refused, the stored
     * settings stay as they were.
     */
    suspend fun stopAllMode(): Boolean {
        val canChange = stopLeashingHybridMode()
        if (canChange) {
            changeAutoAuthenticateSettings(false, false, false)
        }
        return canChange
    }

    suspend fun stopLeashingAndStartBeaconMonitoring(turnOffLeashing: Boolean = false) {
        checkPkiConnection()
        val state = if (turnOffLeashing) {
            BleState.ScanningOnly
        } else {
            BleState.Mixed
        }
        Log.d(this@LeashingUtils, "stop leashing and start beacon monitoring")
        AppBleState.instance.changeAppState(isBleOn(), state)
    }

    /**
     * @return true if stop-happens, otherwise false
     */
    suspend fun stopLeashingHybridMode(onError: ((ErrorCode?, String?) -> Unit)? = null):
        Boolean {
        // The PKI check here runs only while leashing is on. In that case the error goes to
        // onError and false is returned instead of an exception.
        if (leashing.stateOn) {
            if (bleAuthentication.isPkiConnected()) {
                Log.d(this@LeashingUtils, "Leashing is on and pki is connected")
                onError?.invoke(ErrorCode.BleBusy, "SETTING_LEASHING_ERROR_ONPKICONNECTION")
                return false
            }
        }
        // This still runs checkPkiConnection, so if leashing is off but PKI is connected, an
        // ErrorDetail is thrown rather than false being returned.
        stopLeashingAndStartBeaconMonitoring(true)
        return true
    }

    /**
     * Only Android does the delayed check. If advertising has not started after 2500 ms, leashing
     * is restarted once and not checked again.
     */
    suspend fun tryHandleUnableToAdvertise() {
        if (!isAndroid) {
            return
        }
        delay(BLE_ADVERTISEMENT_WAIT_IN_MILLIS)
        val isAdvertising = isAdvertising()
        if (!isAdvertising) {
            Log.d(
                this@LeashingUtils,
                "====== TryHandleUnableToAdvertise() : start advertising exception happen.... Try to restart Leashing ======"
            )
            leashing.restart()
        }
    }

    suspend fun waitForStartingLeashingMode() {
        // If leashing is already active, this only reasserts the LeashingOnly state, without
        // checking settings or PKI.
        if (leashing.stateOn) {
            AppBleState.instance.changeAppState(isBleOn(), BleState.LeashingOnly)
            return
        }
        val leashingSettings = getSettings()
        if (!leashingSettings.leashing) {
            return
        }
        if (!isSupportLeashing()) {
            return
        }
        try {
            checkPkiConnection()
            AppBleState.instance.changeAppState(isBleOn(), BleState.LeashingOnly)
        } catch (ex: ErrorDetail) {
            // BleBusy from checkPkiConnection reaches the caller. Any other ErrorDetail, for
            // example one raised while changing state, is only logged.
            if (ex.errorCode == ErrorCode.BleBusy) {
                throw ex
            }
            Log.e(this@LeashingUtils, "WaitForStarting()", ex)
        }
    }
}
