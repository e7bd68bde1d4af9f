package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

@Suppress("DEPRECATION")
open class SessionHelperImpl : DomainBase(), ISessionHelper {

    companion object {
        private const val FLOW_SYNC_DATA = "=== SYNC DATA ==="
        private const val XAMARIN_DB1_NAME = "SafeAccess_v1_Production"
        private const val XAMARIN_DB2_NAME = "SafeAccess_v2_Production"
    }

    private val directoriesForCleanUp =
        listOf("images", "logs", "zips", "binaries")

    /**
     * Check system for stored application UUID..
     * If applicationUUID changed, let's reset the leashing.
     */
    private suspend fun checkApplicationUUID(applicationUUID: String) {
        val configurationInfo = getConfigurationSvc().getSWDKSetting()
        // If the UUID matches the stored one, nothing is changed.
        if (configurationInfo.leashingUUID != applicationUUID) {
            // Get setting info
            CacheHelper.getInstance()
            val cacheName = Setting::class.qualifiedName ?: ""
            // Reuse the shared cache entry for Setting, or create and register one, so every
            // lookup shares one instance.
            val settingCache = (CacheEntity.maps[cacheName] as? CacheEntity<Setting>)
                ?: CacheEntity<Setting>(cacheName)
            CacheEntity.maps[cacheName] = settingCache
            // The cache is read first. On a miss the database row is loaded and cached, so the
            // next read hits the cache.
            var settingValue: Setting? = settingCache.get("ID")
            if (settingValue == null) {
                val databaseHelper = DatabaseHelper.getInstance()
                // Without a database engine this uses the base query for Setting. If that query is
                // absent, the value stays null.
                val dbValue = if (databaseHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery(Setting::class)?.get("ID")
                } else {
                    databaseHelper.databaseEngine!!.get(Setting::class, "ID")
                }
                settingValue = if (dbValue != null) {
                    MapperManager.getEntityToDbMapper<Setting>().fromDbToEntity(dbValue)
                } else {
                    null
                }
                // If data exist, let add to cache
                if (settingValue != null) {
                    // Let save to cache
                    CacheHelper.getInstance()
                    val addCacheName = Setting::class.qualifiedName ?: ""
                    val addCache = (CacheEntity.maps[addCacheName] as? CacheEntity<Setting>)
                        ?: CacheEntity<Setting>(addCacheName)
                    CacheEntity.maps[addCacheName] = addCache
                    addCache.put(settingValue)
                }
            }

            // If this is null, the flag is not set, but the new UUID is still stored below.
            val setting = doAfterGet(settingValue) as Setting?

            // update db and cache
            if (setting != null) {
                // The flag is written to both the cache and the database so the two copies agree.
                setting.leashingUUIDChanged = true
                CacheHelper.getInstance()
                val updateCacheName = Setting::class.qualifiedName ?: ""
                val updateCache = (CacheEntity.maps[updateCacheName] as? CacheEntity<Setting>)
                    ?: CacheEntity<Setting>(updateCacheName)
                CacheEntity.maps[updateCacheName] = updateCache
                updateCache.put(setting)

                val databaseHelper = DatabaseHelper.getInstance()
                val dbValue = MapperManager.getEntityToDbMapper<Setting>().fromEntityToDb(setting)
                if (dbValue != null) {
                    if (databaseHelper.databaseEngine == null) {
                        DbUtil.getBaseQuery(Setting::class)?.set(dbValue)
                    } else {
                        databaseHelper.databaseEngine!!.set(Setting::class, dbValue)
                    }
                }
            }

            // This runs even when no setting row was found, so a later call with the same UUID
            // does nothing.
            getConfigurationSvc().updateLeashingUUID(applicationUUID)
        }
    }

    override suspend fun clearAllDb() {
        val configSvc = getConfigurationSvc()

        // backup setting data.
        configSvc.backupSetting()

        // Order matters: the setting is backed up before the database and cache are cleared, and
        // restored only after both are cleared, so the clears cannot remove it.
        DatabaseHelper.getInstance().clearAll()
        // finally delete cache
        LocalRepoBase.clearAllCache()

        // restore setting data.
        getConfigurationSvc().restoreSetting()
    }
}
