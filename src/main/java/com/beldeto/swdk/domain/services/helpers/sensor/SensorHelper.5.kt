package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.contracts.ble.ILeashingService
import com.beldeto.swdk.auth.v2.contracts.ble.IScanningService
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.utils.logs.Log

class SensorHelper private constructor(
    private val sensorSvc: ISensor,
    private val scanningService: IScanningService,
    private val leashingService: ILeashingService
) {

    // Reads the sabre information for a sensor and applies it, with fallbacks, then stores the sensor.
    suspend fun readSabreInfoHelper(sensor: Sensor, lfContext: LfRequestContext): SabreInfo? {
        return try {
            // The caller's disconnect request is saved and cleared here; the connection is stopped
            // once, after all reads, and only if it was set.
            val isCloseGattAfterCompleted = lfContext.sendDisconnect
            lfContext.sendDisconnect = false

            // read sensor name
            val sensorName = readSabreName(lfContext)
            // A null or empty name keeps the sensor's existing name.
            if (!sensorName.isNullOrEmpty()) {
                sensor.name = sensorName
                Log.d(this, "readSabreInfoHelper sensor name = $sensorName")
            }

            // This flag is not restored afterwards.
            lfContext.sendInitPackage = false
            val sabreInfo = readSabreInfo(lfContext)
            sensorSvc.updateInfo(sensor, sabreInfo, lfContext.connectedDevice, lfContext.isLeashingService)

            tryFallbackActivationRange(sabreInfo, sensor, lfContext)

            tryFallbackAntiPassBack(sabreInfo, sensor, lfContext)

            tryFallbackTxPower(sabreInfo, sensor, lfContext)

            tryFallbackBootloader(sabreInfo, sensor, lfContext)

            // A failed MAC read is only logged, so the sensor is still stored with its previous
            // address.
            try {
                val macAddress = getMacAddress(lfContext)
                sensor.bleMacAddress = macAddress
            } catch (ex: Exception) {
                Log.e(this, "get mac address got exception = ${ex.stackTraceToString()}")
            }

            // disconnect
            if (isCloseGattAfterCompleted) {
                if (lfContext.isLeashingService) {
                    leashingService.stopService(lfContext.connectedDevice)
                } else {
                    scanningService.stopService(lfContext.connectedDevice)
                }
            }

            // insert cache entity list and database
            LocalRepoBase.insert(sensor)
            return sabreInfo
        } catch (ex: Exception) {
            Log.e(this, "readSabreInfoHelper message = ${ex.stackTraceToString()}")
            if (lfContext.isLeashingService) {
                leashingService.stopService(lfContext.connectedDevice)
            } else {
                scanningService.stopService(lfContext.connectedDevice)
            }

            return null
        }
    }
}
