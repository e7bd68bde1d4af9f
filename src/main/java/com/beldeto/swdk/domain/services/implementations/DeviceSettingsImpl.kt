/*
 * Uploads device settings only when the network is connected and freshly built settings count as
 * new, then keeps the server's returned copy in a shared in-memory cache map and the local
 * database. The stored record is the server's result, not the locally built one. False means
 * offline, unchanged settings or a null upload result.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.devicesettings.DeviceSettings
import com.beldeto.swdk.domain.services.contracts.IDeviceSettings
import com.beldeto.swdk.domain.services.helpers.devicesettings.DeviceSettingsDomainHelper
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.logs.Log

class DeviceSettingsImpl : DomainBase(), IDeviceSettings {
    override suspend fun uploadDeviceSettings(): Boolean {

        if (!networkAdapter.isConnected()) {
            return false
        }

        Log.d(this, "=== UPLOAD DEVICE SETTINGS ===")

        // Create new settings from current data
        val newSettings: DeviceSettings = DeviceSettingsDomainHelper().createDeviceSettings()

        // Check if settings have changed
        val shouldUpload = DeviceSettingsDomainHelper().isNewSettings(newSettings)


        // Unchanged settings give the same false as a failed upload, so callers can't tell the two
        // apart.
        if (!shouldUpload) {
            return false
        }

        // Upload to server
        val createdSettings = deviceSettingsRemoteRepo.createDeviceSettings(newSettings)
            ?: return false

        // Upload succeeded, keep the created settings locally

        Log.d(this, "SAVE: DeviceSettings -> ${createdSettings.id}")

        // save it  to the cache
        CacheHelper.instance
        val cacheKey = DeviceSettings::class.qualifiedName ?: ""
        // The entry already registered under this key is reused, otherwise a new one is created
        // and put into the shared map before storing.
        @Suppress("UNCHECKED_CAST")
        val cache = (CacheEntity.maps[cacheKey] as? CacheEntity<DeviceSettings>)
            ?: CacheEntity<DeviceSettings>(cacheKey)
        CacheEntity.maps[cacheKey] = cache
        cache.put(createdSettings)

        // save it  to the local database
        val databaseHelper = DatabaseHelper.instance
        val dbEntity = MapperManager.getEntityToDbMapper<DeviceSettings>().fromEntityToDb(createdSettings)
        // A null mapping skips the database write, though the cache already holds the settings.
        if (dbEntity != null) {
            if (databaseHelper.databaseEngine == null) {
                // Without an engine, the write goes through the base query, and nothing is stored
                // if that returns null.
                DbUtil.getBaseQuery(DeviceSettings::class)?.set(dbEntity)
            } else {
                databaseHelper.databaseEngine!!.set(DeviceSettings::class, dbEntity)
            }
        }

        // True even when the database write was skipped.
        return true
    }


}
