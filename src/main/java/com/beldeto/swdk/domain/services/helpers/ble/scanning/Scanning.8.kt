package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.utils.MemoryCache
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.logs.Log

class Scanning : DomainBase() {

    /** STATE PROPERTIES **/
    private var isScanningPaused = false
    /**
     * Must be set before processBle runs; it is read for every advert that gets past the early
     * returns.
     */
    private lateinit var devicesCached: MemoryCache<Sabre>

    // Handles a single BLE advertisement: checks the serial, works out the cache key and sensor, and updates the RSSI.
    private suspend fun processBle(sabre: Sabre) {
        var sensor: Sensor? = null

        // Check if is paused.
        if (isScanningPaused) return

        // Get Serial number by the Data.
        val serial = ByteArrayExt.toSerial(sabre.manufactureData)
        var cacheKey: String
        if (serial.isEmpty()) {
            return
        }
        val isZeroSerial = serial == "0000000000000000"

        // Universal sensor check.
        val isUniversal = isUniversalSensor(serial)
        val isConfiguredSabre = sensorHelper.isConfigured(sabre)
        Log.v(this, "process Ble== isConfiguredSabre=$isConfiguredSabre")
        // Universal or zero-serial adverts are dropped when they carry no name, or a name that
        // isCacheName accepts.
        if (isUniversal || isZeroSerial) {
            if (sabre.name.isNullOrEmpty() || isCacheName(
                    sabre.name ?: ""
                )
            ) {
                return
            }
        }

        // A zero-serial advert skips the sensor lookup and is keyed by advertisement plus
        // identifier instead of by serial.
        if (!isZeroSerial) {
            Log.v(this, "before generate key== $serial")

            // Create Sensor Cache key.
            cacheKey = createCacheKey(sabre.advertisement, serial)

            // Check if BL or third party sensor we not proceed to create sensor.
            val isBlSabre = sensorHelper.isSabreBlOrThirdParty(sabre)
            // BL and third-party sabres never get a stored sensor, so generateSensor is handed
            // null.
            if (isBlSabre) {
                sensor = null
            } else {
                // Generate the Sensor ID from the serial.
                val id = sensorHelper.generateSensorID(serial).toString()

                // Get Sensor from Cache by the Sensor ID, falling back to the database.
                val cacheName = Sensor::class.qualifiedName ?: ""
                val sensorCache = CacheEntity.maps[cacheName] as? CacheEntity<Sensor> ?: CacheEntity(cacheName)
                // The cache is registered in CacheEntity.maps so later adverts find the same
                // instance.
                CacheEntity.maps[cacheName] = sensorCache
                var entity = sensorCache.get(id)
                if (entity == null) {
                    val databaseHelper = DatabaseHelper.getInstance()
                    val dbObject = if (databaseHelper.databaseEngine == null) {
                        DbUtil.getBaseQuery(Sensor::class)?.get(id)
                    } else {
                        databaseHelper.databaseEngine!!.get(Sensor::class, id)
                    }
                    entity = if (dbObject != null) {
                        MapperManager.getEntityToDbMapper<Sensor>().fromDbToEntity(dbObject)
                    } else {
                        null
                    }
                    // Only found sensors are cached, so an unknown ID hits the database again on
                    // every advert.
                    if (entity != null) {
                        // Keep the loaded Sensor in the cache.
                        val cache = CacheEntity.maps[cacheName] as? CacheEntity<Sensor> ?: CacheEntity(cacheName)
                        CacheEntity.maps[cacheName] = cache
                        cache.put(entity)
                    }
                }
                sensor = doAfterGet(entity) as Sensor?
            }
            Log.v(this, "after generate key== $cacheKey")
        } else cacheKey = sabre.advertisement + ":" + sabre.identifier


        if (isZeroSerial) {
            // A zero-serial advert has no stored sensor of its own, so it reuses the one cached
            // under the same advertisement:identifier key, or stays null.
            val cachedSabre = devicesCached[cacheKey]
            if (cachedSabre != null) sensor = cachedSabre.sensor
        }

        Log.v(
            this,
            "Process BLE==" + sabre.name + "==cache key : " + cacheKey + "==" + devicesCached.count()
        )

        // Generate Sensor by the info we got.
        sensor = generateSensor(sensor, sabre, serial, isUniversal)

        // Add SABRE to list with updated Sensor.
        updateRssiWithSabre(sabre, sensor, cacheKey, isConfiguredSabre)
    }

}
