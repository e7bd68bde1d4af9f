package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.entities.sensor.configuration.CheckConfigWarning
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorMapper

class SensorImpl : DomainBase(), ISensor,
    SensorConfigDelegate {

    companion object

    override suspend fun configSensor(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit)?,
        onWarningConfirm: suspend (Sensor, List<CheckConfigWarning>) -> Boolean,
    ): BleTransferDataState? {

        // Order matters: a sensor matching both checks is configured as IotSensorUsbReader, since
        // the first match wins.
        val configType = when {
            SensorExt.isSupportVirtualWallet(sensor) -> SensorConfigType.IotSensorUsbReader
            SensorExt.isNewSensor(sensor) -> SensorConfigType.NewReader
            else -> SensorConfigType.OldReader
        }

        // Update server url in sensor configuration
        val setting = getConfigurationSvc().getSWDKSetting()
        // A non-empty apiUrl wins; otherwise serverUrl is wrapped with an https scheme and an
        // "/apis" path.
        sensor.serverHost =
            setting.apiUrl.ifEmpty { "https://${setting.serverUrl}/apis" }

        val configResult = configSensor(sensor, configType, onTransferring, onWarningConfirm)
        if (configResult?.result == ConfigResultCode.Success) {
            // The id is set before caching and mapping so both copies carry it.
            sensor.id = getSensorHelper().generateSensorID(sensor.serial).toString()

            // Store the configured sensor in the in-memory cache
            CacheHelper.getInstance()
            val cacheKey = Sensor::class.qualifiedName ?: ""
            // An entry of another type makes the cast yield null, so a fresh entity replaces it in
            // the map.
            @Suppress("UNCHECKED_CAST")
            val cacheEntity = (CacheEntity.maps[cacheKey] as? CacheEntity<Sensor>)
                ?: CacheEntity<Sensor>(cacheKey)
            CacheEntity.maps[cacheKey] = cacheEntity
            cacheEntity.put(sensor)

            // Persist the configured sensor to the database
            val databaseHelper = DatabaseHelper.getInstance()
            val dbEntity = SensorMapper().fromEntityToDb(sensor)
            // A null mapping skips persistence while the sensor stays cached.
            if (dbEntity != null) {
                if (databaseHelper.databaseEngine == null) {
                    // Without an engine, nothing is stored if no base query exists.
                    DbUtil.getBaseQuery(Sensor::class)?.set(dbEntity)
                } else {
                    databaseHelper.databaseEngine!!.set(Sensor::class, dbEntity)
                }
            }
        }
        return configResult
    }


}
