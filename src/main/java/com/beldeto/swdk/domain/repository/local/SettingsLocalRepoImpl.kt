/*
 * Keeps Setting records in an in-memory cache backed by the database, reading through the cache
 * and writing to both. Every operation first resolves the shared cache stored in CacheEntity.maps
 * under Setting's qualified name, and creates and registers one when none is there. Reads go to
 * the database only when the cache misses, and they put the mapped results back into the cache.
 * Writes and deletes change the cache before the database. Database calls use the engine when
 * DatabaseHelper has one, and otherwise the base query from DbUtil.
 */
package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.repository.contracts.local.ISettingsLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

/**
 *  local repo implementation of [Setting] configuration
 */
class SettingsLocalRepoImpl : LocalRepoBase(KEY), ISettingsLocalRepo {
    /**
     * The overloads without parameters read and delete the single Setting stored under this id.
     */
    private val defaultId: String = "ID"

    override suspend fun delete(id: String): Boolean {
        CacheHelper.instance
        val qualifiedName = Setting::class.qualifiedName ?: ""
        // If the registered entry is missing or fails the cast, a new cache is built, and the next
        // line registers it in place of the old entry.
        val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Setting> ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        // The cache entry is removed before the database call, so it is gone even when the
        // database delete returns false or null.
        cache.delete(id)

        val instance = DatabaseHelper.instance
        // A null base query makes the safe call yield null, which the return turns into false.
        val deleted = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(Setting::class)?.delete(id)
        } else {
            instance.databaseEngine!!.delete(Setting::class, id)
        }
        return deleted ?: false
    }

    override suspend fun delete(): Boolean {
        return delete(defaultId)
    }

    override suspend fun get(id: String): Setting? {
        CacheHelper.instance
        val qualifiedName = Setting::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Setting> ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        var entity = cache.get(id)

        // Not cached: load from the database and put the mapped entity into the cache
        if (entity == null) {
            val instance = DatabaseHelper.instance
            val dbEntity = if (instance.databaseEngine == null) {
                DbUtil.getBaseQuery(Setting::class)?.get(id)
            } else {
                instance.databaseEngine!!.get(Setting::class, id)
            }
            // If the mapper yields null, nothing is cached and the method returns null.
            entity = if (dbEntity != null) {
                MapperManager.getEntityToDbMapper<Setting>().fromDbToEntity(dbEntity)
            } else {
                null
            }
            // Only non-null results are cached, so an id that is not found is queried again on
            // every call.
            if (entity != null) {
                CacheHelper.instance
                val name = Setting::class.qualifiedName ?: ""
                val entityCache = CacheEntity.maps[name] as? CacheEntity<Setting> ?: CacheEntity(name)
                CacheEntity.maps[name] = entityCache
                entityCache.put(entity)
            }
        }
        return entity
    }

    override suspend fun get(): Setting? {
        return get(defaultId)
    }

    override suspend fun getAll(): List<Setting>? {
        CacheHelper.instance
        val qualifiedName = Setting::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Setting> ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        var result = cache.getAll()

        // Not cached: load everything from the database and sync it into the cache
        if (result == null) {
            CacheHelper.instance
            val instance = DatabaseHelper.instance
            val all = if (instance.databaseEngine == null) {
                DbUtil.getBaseQuery(Setting::class)?.getAll()
            } else {
                instance.databaseEngine!!.getAll(Setting::class)
            }
            // mapNotNull drops rows the mapper cannot convert. A null database result becomes an
            // empty list, which is still passed to syncAll.
            val entities: List<Setting> = all?.mapNotNull {
                MapperManager.getEntityToDbMapper<Setting>().fromDbToEntity(it)
            } ?: emptyList()

            val name = Setting::class.qualifiedName ?: ""
            val entityCache = CacheEntity.maps[name] as? CacheEntity<Setting> ?: CacheEntity(name)
            CacheEntity.maps[name] = entityCache
            result = entityCache.syncAll(entities)
        }
        // toList returns a new list, so callers do not hold the cache's own collection.
        return result?.toList()
    }

    override suspend fun removeAll(): Boolean {
        CacheHelper.instance
        val qualifiedName = Setting::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Setting> ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        // The cache is cleared whatever the database delete returns.
        cache.deleteAll()

        val instance = DatabaseHelper.instance
        val deleted = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(Setting::class)?.deleteAll()
        } else {
            instance.databaseEngine!!.deleteAll(Setting::class)
        }
        return deleted ?: false
    }

    override suspend fun set(entity: Setting): Boolean {
        CacheHelper.instance
        val qualifiedName = Setting::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Setting> ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        // The cache is updated before mapping, so it keeps the entity even when the mapper yields
        // null and the method returns false.
        cache.put(entity)

        val instance = DatabaseHelper.instance
        val dbEntity = MapperManager.getEntityToDbMapper<Setting>().fromEntityToDb(entity)
        return if (dbEntity != null) {
            val saved = if (instance.databaseEngine == null) {
                DbUtil.getBaseQuery(Setting::class)?.set(dbEntity)
            } else {
                instance.databaseEngine!!.set(Setting::class, dbEntity)
            }
            saved ?: false
        } else {
            false
        }
    }

    private companion object {
        /**
         * Passed to the LocalRepoBase constructor as this repository's key.
         */
        private const val KEY: String = "SETTINGS_LOCAL_KEY"
    }
}
