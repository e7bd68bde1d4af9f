/*
 * Keeps one app-wide record of which Bluetooth mode is active (scanning, leashing, both, a
 * background variant, or off) and switches the scanning and leashing helpers in LeashingUtils to
 * match. Requests arrive from page changes, app foreground and background transitions, and power
 * on or off calls. They pass through changeAppState, which skips a state that is already current,
 * and end in applyState, which does the switching. A power-off flag set by blePowerOff blocks
 * applyState until blePowerOn clears it. The isForceScanning flag, set by the page logic, is later
 * read by applyState and enterForeground. A mutex serializes the background and foreground
 * transitions.
 */
package com.beldeto.swdk.domain.services.helpers.ble

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.ble.adapter.enums.BleState
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.infrastructure.InfraManager
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceAdapter
import com.beldeto.swdk.sharing.utils.DateTimeUtil
import com.beldeto.swdk.sharing.utils.DebounceUtil
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AppBleState private constructor() {
    companion object {
        private var mInstance: AppBleState? = null
        /**
         * Evaluated once when the companion object is initialized, so every caller shares the same
         * AppBleState.
         */
        val instance: AppBleState = mInstance ?: AppBleState().also { mInstance = it }

        const val KEY_DEBOUNCE_CHANGE_BLE_STATE_BELONG_PAGE = "app_ble_state_belong_page_debounce"
        /**
         * Used as the debounce delay for ordinary pages: 5 × 1000 = 5000 ms.
         */
        const val CHANGE_APP_BLE_STATE_TIMEOUT_MS = 5 * 1000L
    }

    var currentState = BleState.Unknown
        private set

    /**
     * Long.MIN_VALUE means the app is in the foreground; otherwise this holds the time
     * enterBackground ran.
     */
    var lastAppBackground = Long.MIN_VALUE
        private set

    /**
     * Set by blePowerOff(isNoChangeState = true) and cleared only by blePowerOn; while true,
     * applyState ignores every request.
     */
    private var donotChangeStateWhileOff = false

    private val configuration: IConfiguration by lazy { ServiceManager.instance.getInstance(IConfiguration::class) }
    private val isAndroid by lazy {
        InfraManager.instance.getInstance<IDeviceAdapter>(
            IDeviceAdapter::class, Base.context
        ).getCacheDeviceInfo().platform == TargetPlatform.Android
    }
    /**
     * Held by enterBackground and enterForeground so that a background transition and a foreground
     * transition cannot interleave their read-check-change steps.
     */
    private val stateLocker = Mutex()

    private suspend fun beaconOff() {
        // On Android this does nothing; on other platforms it turns scanning off through
        // turnScanningAndBeaconOff.
        if (isAndroid) {
            return
        }
        turnScanningAndBeaconOff()
    }

    private suspend fun getSettings(): ConfigurationInfo {
        return configuration.getSWDKSetting()
    }

    // Unknown keeps the current state; on failure the previous state is restored.
    suspend fun applyState(isBleOn: Boolean, newState: BleState = BleState.Unknown) {
        if (donotChangeStateWhileOff) {
            Log.d(this, "===== BLE service off for doing logic, can't apply state")
            return
        }

        if (!isBleOn) {
            Log.d(this, "===== Ble is off, can't apply state")
            return
        }

        val oldState = currentState
        // Re-applies the current mode when none is given; for example, currentState ScanningOnly
        // with newState Unknown turns scanning on and leashing off again.
        val stateToApply = if (newState == BleState.Unknown) currentState else newState
        try {
            Log.d(
                this,
                "===== Start Do ApplyState with new state = $newState and CurrentState = $currentState"
            )

            // On a wallet or installer page, a LeashingOnly request becomes Mixed so that scanning
            // stays on; for example, isForceScanning true and LeashingOnly leads to scanning on
            // and leashing on.
            val stateToSet =
                if (isForceScanning && stateToApply == BleState.LeashingOnly) BleState.Mixed else stateToApply

            when (stateToSet) {
                BleState.Mixed -> {
                    // currentState is written before the helpers are called, so an exception from
                    // a helper leaves it set, and the catch block puts oldState back.
                    currentState = stateToSet
                    LeashingUtils.scanning.on()
                    LeashingUtils.leashingOn()
                }

                BleState.MixedBackground, BleState.LeashingOnly -> {
                    currentState = stateToSet
                    val settings = getSettings()
                    // When autoStartBaseOnLocation is set, beaconOff is skipped; scanning is still
                    // turned off on the next line.
                    if (!settings.autoStartBaseOnLocation) {
                        beaconOff()
                    }
                    LeashingUtils.scanning.off()
                    LeashingUtils.leashingOn()
                }

                BleState.Off -> {
                    currentState = stateToSet
                    LeashingUtils.scanning.off()
                    LeashingUtils.leashing.off()
                }

                BleState.ScanningOnly -> {
                    currentState = stateToSet
                    LeashingUtils.scanning.on()
                    LeashingUtils.leashing.off()
                }

                // Reached only when both the request and the current state are Unknown; no helper
                // is touched.
                BleState.Unknown -> {}
            }

            Log.d(this, "===== End ApplyState with CurrentState: $currentState")
        } catch (e: Exception) {
            Log.e(this, "===== End ApplyState with error => Revert State $oldState", e)
            currentState = oldState
        }
    }

    suspend fun blePowerOff(isResetCurrentStatus: Boolean = false, isNoChangeState: Boolean = false) {
        Log.d(
            this,
            "blePowerOff isResetCurrentStatus =$isResetCurrentStatus, isNoChangeState = $isNoChangeState"
        )
        // currentState is kept unless isResetCurrentStatus is true, so a later blePowerOn with the
        // default Unknown re-applies the mode that was active before power-off.
        donotChangeStateWhileOff = isNoChangeState
        turnScanningAndBeaconOff()
        LeashingUtils.leashing.off()
        if (isResetCurrentStatus) {
            currentState = BleState.Unknown
        }
    }

    suspend fun blePowerOn(state: BleState = BleState.Unknown) {
        // The flag must be cleared first, otherwise the applyState call below would return without
        // doing anything.
        donotChangeStateWhileOff = false
        applyState(LeashingUtils.isBleOn(), state)
    }

    // Skips applying when the new state equals the current one
    suspend fun changeAppState(isBleOn: Boolean, newState: BleState) {
        // Also returns when both values are Unknown, so Unknown never reaches applyState through
        // this path.
        if (newState == currentState) {
            Log.d(this, "ChangeAppState: CurrentState and NewSate are the same | $currentState")
            return
        }

        applyState(isBleOn, newState)
    }

    // Dùng để thay đổi trạng thái ble của page
    suspend fun changeAppStateBelongPage(
        isBleOn: Boolean,
        isWalletOrInstallerPage: Boolean,
        isScanningOnly: Boolean
    ) {
        // Wallet, installer and scanning-only pages use a 200 ms delay; all other pages use 5000
        // ms.
        val delayDebounceTime = if (isScanningOnly || isWalletOrInstallerPage) {
            200L
        } else {
            CHANGE_APP_BLE_STATE_TIMEOUT_MS
        }

        DebounceUtil.debounce(
            KEY_DEBOUNCE_CHANGE_BLE_STATE_BELONG_PAGE,
            delayDebounceTime
        ) {
            Log.d(
                this,
                "ChangeAppStateBelongPage: isBleOn=$isBleOn, isWalletOrInstaller=$isWalletOrInstallerPage, isScanningOnly=$isScanningOnly"
            )
            if (!isBleOn) {
                Log.d(this, "ChangeAppStateBelongPage: ble is off")
                return@debounce
            }

            val settings = getSettings()
            Log.d(
                this,
                "changeAppStateBelongPage: settings hybrid=${settings.hybrid}, shake=${settings.shake}, leashing=${settings.leashing}, scanning=${settings.openAuto}"
            )

            // Stored before the branches run; applyState uses it to upgrade LeashingOnly, and
            // enterForeground passes it back as isWalletOrInstallerPage.
            isForceScanning = isWalletOrInstallerPage
            when {

                // The branch order sets priority. Wallet and installer pages come first, then
                // hybrid, then leashing (skipped on scanning-only pages), then auth-off, and
                // ScanningOnly is the fallback.
                isWalletOrInstallerPage -> {
                    if (settings.leashing || settings.hybrid) {
                        Log.d(this, "ChangeAppStateBelongPage: Mixed")
                        changeAppState(isBleOn, BleState.Mixed)
                    } else {
                        Log.d(this, "ChangeAppStateBelongPage: ScanningOnly")
                        changeAppState(isBleOn, BleState.ScanningOnly)
                    }

                }

                settings.hybrid -> {
                    Log.d(this, "ChangeAppStateBelongPage: Mixed")
                    changeAppState(isBleOn, BleState.Mixed)
                }

                settings.leashing && !isScanningOnly -> {
                    Log.d(this, "ChangeAppStateBelongPage: LeashingOnly")
                    // This branch does not call changeAppState; the change to leashing is handed
                    // to LeashingUtils.waitForStartingLeashingMode.
                    LeashingUtils.waitForStartingLeashingMode()
                }

                settings.isBleAuthOff() -> {
                    changeAppState(isBleOn, BleState.Off)
                }

                else -> {
                    Log.d(this, "ChangeAppStateBelongPage: ScanningOnly")
                    changeAppState(isBleOn, BleState.ScanningOnly)
                }
            }
        }
    }

    suspend fun enterBackground() {
        Log.d(this, "enterBackground currentState=${currentState}")
        stateLocker.withLock {
            val settings = getSettings()
            Log.d(
                this,
                "enterBackground settings hybrid=${settings.hybrid}, shake=${settings.shake}, leashing=${settings.leashing}, scanning=${settings.openAuto}"
            )

            // If this change succeeds, currentState becomes MixedBackground, so the when below
            // takes its else branch. If the change was blocked, for example because BLE is off,
            // currentState is still Mixed and the Mixed branch repeats the same request.
            if (currentState == BleState.Mixed && !settings.hybrid && !settings.shake) {
                changeAppState(LeashingUtils.isBleOn(), BleState.MixedBackground)
            }

            when (currentState) {
                BleState.Mixed -> {
                    if (!settings.hybrid && !settings.shake) {
                        changeAppState(LeashingUtils.isBleOn(), BleState.MixedBackground)
                    }
                }

                // Turn off Auth Mode when going to background
                else -> if (settings.isBleAuthOff()) {
                    changeAppState(LeashingUtils.isBleOn(), BleState.Off)
                }
            }

            lastAppBackground = DateTimeUtil.nowMs()
        }
    }

    suspend fun enterForeground() {
        Log.d(this, "enterForeground currentState=${currentState}")
        // Undoes enterBackground. MixedBackground returns to Mixed, and Off is worked out again
        // from the page rules using the saved isForceScanning, with isScanningOnly false.
        stateLocker.withLock {
            when (currentState) {
                BleState.MixedBackground -> {
                    changeAppState(LeashingUtils.isBleOn(), BleState.Mixed)
                }

                BleState.Off -> changeAppStateBelongPage(
                    LeashingUtils.isBleOn(),
                    isForceScanning,
                    false
                )

                else -> {}
            }

            lastAppBackground = Long.MIN_VALUE
        }
    }

    suspend fun isLeashing(): Boolean {
        val settings = getSettings()

        // Reports true when leashing is enabled in settings, even if the current mode has leashing
        // off, or when the mode is Mixed.
        if (settings.leashing || currentState == BleState.Mixed) {
            return true
        }

        return false
    }

    private var isForceScanning = false

    /**
     * Turns scanning off, then reads the settings and returns early when autoStartBaseOnLocation
     * is set.
     */
    suspend fun turnScanningAndBeaconOff() {
        LeashingUtils.scanning.off()

        val settings = getSettings()
        if (settings.autoStartBaseOnLocation) {
            return
        }
    }
}
