package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.services.contracts.IXamarinDb
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.logs.Log

open class XamarinDbImpl : DomainBase(), IXamarinDb{
    // Reads the stored configuration from the cache or the database and
    // reports whether the minor part of its database version is zero.
    override suspend fun needMigrate(): Boolean {
        val key = "ID"

        // Looks up the cache entry of ConfigurationInfo, creating and registering it when missing.
        fun configurationCache(): CacheEntity<ConfigurationInfo> {
            CacheHelper.getInstance()
            val cacheName = ConfigurationInfo::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cache = CacheEntity.maps[cacheName] as? CacheEntity<ConfigurationInfo>
                ?: CacheEntity(cacheName)
            // Writing back registers a newly created entry, so later calls reuse the same cache.
            CacheEntity.maps[cacheName] = cache
            return cache
        }

        var entity: ConfigurationInfo? = configurationCache().get(key)
        if (entity == null) {
            val databaseHelper = DatabaseHelper.getInstance()
            val dbObject = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(ConfigurationInfo::class)?.get(key)
            } else {
                databaseHelper.databaseEngine!!.get(ConfigurationInfo::class, key)
            }
            entity = dbObject?.let {
                MapperManager.getEntityToDbMapper<ConfigurationInfo>().fromDbToEntity(it)
            }
            // Only a found row is cached, so a missing one is looked up in the database again on
            // the next call.
            if (entity != null) {
                configurationCache().put(entity)
            }
        }
        val info = doAfterGet(entity) as ConfigurationInfo?
        val dbVersion = info?.dbVersion ?: "1.0.0"
        val splitVersion = dbVersion.split(".")
        // Every dot-separated part must be numeric, or toInt throws NumberFormatException.
        val version = splitVersion.map { it.toInt() }
        // A missing configuration falls back to "1.0.0", which gives true; "2.3.1" gives false. A
        // version with a single part throws here.
        val needMigrate = version[1] == 0
        Log.d(this, "needMigrate xamarin = $needMigrate")
        return needMigrate
    }
}
