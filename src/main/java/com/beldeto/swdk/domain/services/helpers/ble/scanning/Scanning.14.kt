package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.utils.logs.Log

class Scanning(
) : DomainBase() {
    private var isScanningPaused = false
    private var scanForAllReader = false

    fun setInstallerMode(isInstallerMode: Boolean) {
        this.isInstallerMode = isInstallerMode
    }

    fun setScanForAllReader(scanForAllReader: Boolean) {
        this.scanForAllReader = scanForAllReader
    }

    private var isInstallerMode = false

    /** Start both BEACON and BLE service */
    suspend fun start(beacon: Boolean, ble: Boolean, isClearSensors: Boolean) {
        // Any call clears a previous pause, even one that returns early below.
        isScanningPaused = false
        // Only a bare clear of the sensors stops here when starting is left to the location
        if (beacon || ble || !isClearSensors) {

        } else if (getSettings().autoStartBaseOnLocation) return
        // With beacon off, monitoring is stopped, but startBle still runs.
        if (!beacon) {
            beaconService.stopMonitoring()
        } else {
            initBeacon()
            // A monitoring failure is only logged, so BLE scanning still starts below.
            try {
                beaconService.startMonitoring(true, configurationSvc.getSWDKSetting().autoStartBaseOnLocation)
            } catch (e: Exception) {
                Log.e(this, "start monitoring error ${e.message}")
            }
        }
        startBle(ble, isClearSensors)
    }

    suspend fun startBeacon(isStart: Boolean, isRestarting: Boolean, ) {
        Log.d(this, "Start Beacon...isStart = $isStart isRestarting = $isRestarting")
        // A restart keeps the delegate already registered; only a fresh start or a full stop
        // changes it.
        if (isStart && !isRestarting) {
            beaconService.registerDelegate(AppBleState.instance.isLeashing()) { onRanging(it) }
        } else if (!isStart && !isRestarting) {
            // Stopping outside a restart clears the ranging callback.
            beaconService.registerDelegate(false , null)
        }

        if (!isStart) {
            beaconService.stopMonitoring()
            return
        }

        Log.d(this, "Start...startMonitoring beacon")
        try {
            beaconService.startMonitoring(
                isRestarting,
                getSettings().autoStartBaseOnLocation
            )
        } catch (e: Throwable) {
            Log.e(this, "Start...startMonitoring beacon error $e")
        }
    }

}
