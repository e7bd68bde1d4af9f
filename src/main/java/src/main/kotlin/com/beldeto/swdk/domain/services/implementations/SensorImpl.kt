package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.utils.logs.Log

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    companion object {}

    override suspend fun allocateWifiMacAddress(deviceId: String): String {
        Log.d(this, "====== allocateWifiMacAddress; deviceId = $deviceId ======")
        return sensorRemoteRepo.allocateWifiMacAddress(userLocalRepo.getActiveUserId(), deviceId)
    }

    override suspend fun calibrateTxPower(sensor: Sensor, timeForCalMs: Int): Int? {
        return bleAuthenticationSvc.getSampleRSSI(
            sensor.identifier ?: sensor.uuid, timeForCalMs
        )?.run {
            // Fewer than 5 samples, or no samples returned, yields null.
            if (this.size < 5) return null
            val dropPercentage = 0.1
            // Drop the same number of lowest and highest samples, at least one on each side
            val numToDrop = (this.size * dropPercentage).toInt().let { if (it > 0) it else 1 }
            sortedBy { it }.subList(
                numToDrop, this.size - numToDrop
            ).average().toInt()
        }
    }

    override suspend fun clearAllSensor(): ErrorCode {
        CacheHelper.instance
        val qualifiedName = Sensor::class.qualifiedName ?: ""
        // Reuses the registered cache entity if present; otherwise registers a new one.
        val entity = CacheEntity.maps[qualifiedName] as? CacheEntity<*>
            ?: CacheEntity<Sensor>(qualifiedName)
        CacheEntity.maps[qualifiedName] = entity
        entity.deleteAll()

        val instance = DatabaseHelper.instance
        // Without a database engine, deletion goes through the base query.
        if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(Sensor::class)?.deleteAll()
        } else {
            instance.databaseEngine!!.deleteAll(Sensor::class)
        }
        bleAuthenticationSvc.clearDeviceCached()

        // Success is always returned.
        return ErrorCode.Success
    }

}
