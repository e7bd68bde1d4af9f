package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoLevel
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.entities.sensor.enums.SensorStatus
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.helpers.event.wallet.WalletTrackingEvent
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.utils.logs.Log

class SensorImpl : DomainBase(), ISensor,
    SensorConfigDelegate {

    companion object

    // region Delegate full functions
    override suspend fun readSensorInfo(
        originalSensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: suspend (BleTransferDataState) -> Unit,
    ): List<ReadInfoStep>? {
        // track event
        val eventType = when (level) {
            ReadInfoLevel.Config -> EventType.WALLET_CONFIG_REQUESTED
            ReadInfoLevel.Service -> EventType.WALLET_SERVICE_REQUESTED
            ReadInfoLevel.Extend -> EventType.WALLET_SERVICE_COMPLETED
            ReadInfoLevel.Update -> EventType.WALLET_FIRMWARE_UPDATE_REQUESTED
        }

        val result = walletBleEvent.trackReadHardwareEvent(eventType, originalSensor) {
            internalReadSensorInfo(originalSensor, level, onTransferring)
        }

        // tracking final tag response
        val response = walletBleEvent.buildTagResponse(originalSensor, result?.isEmpty() == true)
        WalletTrackingEvent.finalTag(response)

        return result
    }


    override suspend fun rebootSensor(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit,
    ): BleTransferDataState = try {
        sensor.isStandAloneRebootCommand = true
        configSensor(sensor, SensorConfigType.Reboot, onTransferring)
    } finally {
        sensor.isStandAloneRebootCommand = false
    }


    override suspend fun requestOtpPin(sensorId: Long): Sensor {
        Log.d(this, "====== requestOtpPin; sensorId = $sensorId ======")
        return getSensorRemoteRepo().requestOtpPin(getUserLocalRepo().getActiveUserId(), sensorId)
    }

    override suspend fun resetStockSensor(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit,
    ): BleTransferDataState {
        try {
            sensor.isReset = true // flag local sensor with isReset = true while resetting
            // Look up the stored record by serial before the reset, because the cache and database
            // entries are deleted below. A new sensor has no stored record, so this stays null.
            val savedReplaceSensor = if (SensorExt.isNewSensor(sensor)) null else getSensorBySerial(sensor.serial)
            val result = configSensor(sensor, SensorConfigType.ResetStock, onTransferring)
            // On failure nothing is removed from the cache or database, and the finally block
            // still clears isReset.
            if (result.result != ConfigResultCode.Success) return result

            val sensorId = sensor.id

            // drop the sensor from the cache
            CacheHelper.getInstance()
            val qualifiedName = Sensor::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val entity = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor> ?: CacheEntity<Sensor>(qualifiedName)
            CacheEntity.maps[qualifiedName] = entity
            entity.delete(sensorId)

            // drop the sensor from the database
            val databaseHelper = DatabaseHelper.getInstance()
            // Without a database engine, delete through the base query instead.
            if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(Sensor::class)?.delete(sensorId)
            } else {
                databaseHelper.databaseEngine!!.delete(Sensor::class, sensorId)
            }

            // This is the record fetched before deletion. It is saved again with Reset status, so
            // it is not lost along with the deleted entry.
            savedReplaceSensor?.apply {
                updateProgress(sensor, ConfigStep.Saving, 100f)
                isReset = true
                senorStatus = SensorStatus.Reset
                createOrUpdate(this)
            }
            return result
        } finally {
            sensor.isReset = false
        }
    }
    // endregion
}
