package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log

class SessionImpl : DomainBase(), ISession {
    companion object {
        val instance by lazy { SessionImpl() }
    }

    // region Utilities

    /**
     * Checks if the app was downgraded
     *
     * @return True if there was a downgrade, false otherwise
     */
    private suspend fun isAppDowngrade(): Boolean {
        // Access local storage
        val readHelper = DatabaseHelper.instance
        // Without a database engine, reads go through the base query instead; the write below
        // follows the same split.
        val dbObject: Any? =
            if (readHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(ConfigurationInfo::class)?.get("ID")
            } else {
                readHelper.databaseEngine!!.get(ConfigurationInfo::class, "ID")
            }
        val entity = dbObject?.let {
            MapperManager.getEntityToDbMapper<ConfigurationInfo>().fromDbToEntity(it)
        }
        // With no saved configuration the method returns before the try, so nothing is written on
        // that path.
        val savedConfiguration = doAfterGet(entity) ?: return false

        // Get current version
        val cacheDeviceInfo: HardwareInfo = deviceInfoSvc.cacheDeviceInfo
        val currentBuildNumber = cacheDeviceInfo.appBuildNumber
        val currentAppVersion = cacheDeviceInfo.appVersion

        Log.d(this, "isAppDowngrade: current=[$currentAppVersion-$currentBuildNumber] vs saved=[${savedConfiguration.appVersion}-${savedConfiguration.appBuildNumber}]")

        // The finally block runs on every outcome, including a detected downgrade or a failed
        // comparison, so the saved version is always replaced by the current one and an immediate
        // second call returns false.
        try {
            // Check versions
            if (Utility.compareVersions(currentBuildNumber, savedConfiguration.appBuildNumber) < 0) {
                return true
            }
            // Reached only when the build number is not lower; a lower app version still counts as
            // a downgrade even if the build number rose.
            return Utility.compareVersions(currentAppVersion, savedConfiguration.appVersion) < 0
        } catch (e: Exception) {
            // Error
            Log.e(this, "Error while checking app downgrade: $e")
            // A comparison error counts as no downgrade, and the current version is still saved.
            return false
        } finally {
            // Update configuration local storage with current version
            savedConfiguration.run {
                appVersion = currentAppVersion
                appBuildNumber = currentBuildNumber
            }

            // Cache
            CacheHelper.instance // ensures the cache helper is initialized
            val cacheKey = ConfigurationInfo::class.qualifiedName ?: ""
            // Reuses the cache registered under the class name, or creates and registers one.
            val cache = CacheEntity.maps[cacheKey] as? CacheEntity<ConfigurationInfo>
                ?: CacheEntity<ConfigurationInfo>(cacheKey)
            CacheEntity.maps[cacheKey] = cache
            cache.put(savedConfiguration)

            // DB
            val writeHelper = DatabaseHelper.instance
            val dbValue = MapperManager.getEntityToDbMapper<ConfigurationInfo>().fromEntityToDb(savedConfiguration)
            // If mapping yields null, the cache holds the new version but the database keeps the
            // old one.
            if (dbValue != null) {
                if (writeHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery(ConfigurationInfo::class)?.set(dbValue)
                } else {
                    writeHelper.databaseEngine!!.set(ConfigurationInfo::class, dbValue)
                }
            }
        }
    }

    // endregion

}
