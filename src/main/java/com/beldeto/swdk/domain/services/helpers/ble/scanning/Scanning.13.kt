package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class Scanning(): DomainBase(){
    
    private var isScanningPaused = false

    val deviceScannedEvent = mutableListOf<() -> Unit>()

    suspend fun readSabreInfoInScanningMode(
        sensor: Sensor,
        isManualReadInfo: Boolean
    ) : Boolean {
        // Sensors the helper reports as Sabre BL skip every read and return true at once.
        if (getSensorHelper().isSabreBl(sensor)) {
            return true
        }

        // This block runs in a new background scope and is not awaited, so it runs alongside the
        // rest of this method.
        startCoroutineNewScope(background) {
            readSabreInfoScanningBlock(sensor, this@Scanning)
        }

        // Skip unless the name may change or a manual read finds outdated hardware info
        if (!allowChangeNameInScanningMode(sensor) && !(isManualReadInfo && sensor.isHardwareInfoOutDate())) {
            return true
        }

        // Retrieve the service UUID from the identifier
        var serviceUUID = sensor.identifier?.let { SensorExt.parseIdentify(it) }
        // If there is no identifier, or it parses to an empty value, a cache key built from the
        // advertisement and serial serves as the service UUID.
        if (serviceUUID == null || serviceUUID.isEmpty()) {
            serviceUUID = createCacheKey(
                sensor.advertisement,
                sensor.serial,
            )
        }

        // Init Sabre Exchanger
        val sabreIdentifier = initSabreExchanger(serviceUUID)
            ?: run {
                Log.v(this, "initSabreExchanger failed")
                return true
            }

        val sensorHelper = getSensorHelper()
        val lfDelay = getLfDelay()

        // One attempt only: retryCount is 0 and it times out after 5000 ms. Every path returns
        // true, and the result is only logged.
        val sabreInfo: SabreInfo? = sensorHelper.readSabreInfoWithTimeout(
            parent = this,
            sensor = sensor,
            context = LfRequestContext(
                timeout = 5000L,
                retryCount = 0,
                lfDelay = lfDelay,
                identifier = sabreIdentifier,
                isRetry = false,
                // Set when Auth V2 is enabled and DESFire data exists for the sensor's card system
                hasDESFireData = getConfigurationSvc().getSWDKSetting().enableAuthV2 &&
                        getIdentitySystemLocalRepo()
                            .getBleDESFireDataByCredentialSystem(sensor.cardSystemID.toString()) != null,
            ),
        )
        Log.v(this, "bleVersion = ${sabreInfo?.firmwareVersion}")
        return true
    }

    fun removeAllDeviceScannerEvent() {
        deviceScannedEvent.clear()
    }

    suspend fun restart(forceStop: Boolean) {
        // A paused scan is restarted only when forceStop is set.
        if (forceStop || isScanningPaused.not()) {
            withContext(background) {
                try {
                    // When location-based auto start is on and the restart is not forced, the scan
                    // and monitoring are not stopped first.
                    if (getConfigurationSvc().getSWDKSetting().autoStartBaseOnLocation.not() || forceStop) {
                        stopAsync().join()
                        // A failure in stopMonitoring is ignored so the restart can go on.
                        getBeaconService().runCatching {
                            stopMonitoring()
                        }
                    }
                    delay(2000)
                    initBeacon()
                    // A failure to start monitoring is only logged, and scanning still starts.
                    val beaconErr = getBeaconService().runCatching {
                        startMonitoring(true, getConfigurationSvc().getSWDKSetting().autoStartBaseOnLocation)
                    }
                    beaconErr.exceptionOrNull()?.let {
                        Log.e(
                            this@Scanning,
                            "restart error in startMonitoring: " +
                                    "$it"
                        )
                    }

                    scanAsync().join()
                } catch (t: ErrorDetailV2) {
                    Log.e(this@Scanning, "restart error $t")
                }
            }
        }
    }

}
