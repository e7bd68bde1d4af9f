/*
 * Keeps ConfigurationInfo records in an in-memory cache in front of the database. Reads try the
 * cache first; on a miss they load the database row, map it to an entity and cache it. Writes and
 * deletes update the cache before the database. Each database call uses DatabaseHelper's engine
 * when one is set, otherwise DbUtil's base query for the class, and a null store result becomes
 * false.
 */
package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.repository.contracts.local.IConfigurationLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

class ConfigurationLocalRepoImpl : LocalRepoBase(), IConfigurationLocalRepo {
    override suspend fun delete(id: String): Boolean {
        // The cache entry goes first, so it is gone even when the database delete below fails or
        // returns false.
        configurationCache().delete(id)

        val databaseEngine = DatabaseHelper.instance.databaseEngine
        // Without an engine the base query is used; if getBaseQuery yields null the whole result
        // is null, which becomes false on return.
        val deleted = if (databaseEngine == null) {
            DbUtil.getBaseQuery(ConfigurationInfo::class)?.delete(id)
        } else {
            databaseEngine.delete(ConfigurationInfo::class, id)
        }
        return deleted ?: false
    }

    override suspend fun get(id: String): ConfigurationInfo? {
        var item = configurationCache().get(id)
        if (item != null) return item

        val databaseEngine = DatabaseHelper.instance.databaseEngine
        val dbItem = if (databaseEngine == null) {
            DbUtil.getBaseQuery(ConfigurationInfo::class)?.get(id)
        } else {
            databaseEngine.get(ConfigurationInfo::class, id)
        }
        if (dbItem != null) {
            // A null mapping leaves item null, so nothing is cached and null is returned.
            item = MapperManager.getEntityToDbMapper<ConfigurationInfo>().fromDbToEntity(dbItem)
            if (item != null) {
                configurationCache().put(item)
            }
        }

        return item
    }

    override suspend fun set(entity: ConfigurationInfo): Boolean {
        // Caching before mapping means the entity stays cached, and get serves it, even when
        // mapping fails or the save returns false.
        configurationCache().put(entity)

        val databaseHelper = DatabaseHelper.instance
        val dbItem = MapperManager.getEntityToDbMapper<ConfigurationInfo>().fromEntityToDb(entity)
        if (dbItem != null) {
            val databaseEngine = databaseHelper.databaseEngine
            val saved = if (databaseEngine == null) {
                DbUtil.getBaseQuery(ConfigurationInfo::class)?.set(dbItem)
            } else {
                databaseEngine.set(ConfigurationInfo::class, dbItem)
            }
            return saved ?: false
        }

        return false
    }

    // Shared cache for ConfigurationInfo, keyed by the class's qualified name; created on first use.
    @Suppress("UNCHECKED_CAST")
    private fun configurationCache(): CacheEntity<ConfigurationInfo> {
        CacheHelper.instance
        val name = ConfigurationInfo::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<ConfigurationInfo>
            ?: CacheEntity(name)
        // Storing the cache back lets later calls share this instance.
        CacheEntity.maps[name] = cache
        return cache
    }

}
