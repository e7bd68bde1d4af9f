package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

class SensorImpl: DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    // Stores a newer configuration time for the sensor identified by major/minor.
    // Nothing changes when the sensor is unknown, already has a time at least as new,
    // or a non-empty identifier does not match the sensor's identifier.
    @Suppress("UNCHECKED_CAST")
    override suspend fun updateConfigurationTime(
        time: Long,
        major: UInt,
        minor: UInt,
        identifier: String?,
    ) {
        // Negative times and zero major or minor values are ignored without any lookup or write.
        if (time < 0 || major == 0u || minor == 0u) return

        val sensorId = getSensorHelper().generateSensorID(major.toLong(), minor.toLong()).toString()
        val qualifiedName = Sensor::class.qualifiedName ?: ""

        // Look the sensor up in the cache first, then in the database
        CacheHelper.getInstance()
        var cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor> ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        var sensor: Sensor? = cache.get(sensorId)
        if (sensor == null) {
            val dbHelper = DatabaseHelper.getInstance()
            // A configured databaseEngine takes precedence over the per-class base query. If
            // neither finds a row, sensor stays null and the method returns below.
            val dbValue: Any? = if (dbHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Sensor::class)
                baseQuery?.get(sensorId)
            } else {
                val databaseEngine: IBaseQueryWithTableName<Any> = dbHelper.databaseEngine!!
                databaseEngine.get(Sensor::class, sensorId)
            }
            sensor = if (dbValue != null) {
                MapperManager.getEntityToDbMapper<Sensor>().fromDbToEntity(dbValue)
            } else {
                null
            }
            if (sensor != null) {
                CacheHelper.getInstance()
                cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor> ?: CacheEntity(qualifiedName)
                CacheEntity.maps[qualifiedName] = cache
                cache.put(sensor)
            }
        }

        val currentSensor = this.doAfterGet(sensor) as Sensor?
        if (currentSensor == null || currentSensor.lastConfigTime >= time ||
            (!identifier.isNullOrEmpty() && identifier != currentSensor.identifier)) {
            // An equal time is also rejected: with 100 stored, 100 changes nothing and 101 is
            // written.
            return
        }
        currentSensor.lastConfigTime = time
        currentSensor.readNameTime = -1L

        // Write the updated sensor back to the cache and the database
        CacheHelper.getInstance()
        // The map is read again instead of reusing cache, so the put goes to the entity registered
        // at this point.
        cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor> ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        cache.put(currentSensor)

        val dbHelper = DatabaseHelper.getInstance()
        val dbValue: Any? = MapperManager.getEntityToDbMapper<Sensor>().fromEntityToDb(currentSensor)
        // When mapping yields null, only the cache holds the new time.
        if (dbValue != null) {
            if (dbHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Sensor::class)
                baseQuery?.set(dbValue)
            } else {
                val databaseEngine: IBaseQueryWithTableName<Any> = dbHelper.databaseEngine!!
                databaseEngine.set(Sensor::class, dbValue)
            }
        }
    }

}
