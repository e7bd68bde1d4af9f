/*
 * Keeps WalletSetting records both in an in-memory cache for the type and in a database store, and
 * each operation touches both. Each method first finds the CacheEntity registered in
 * CacheEntity.maps under the type's qualified name, creating and registering one if none exists,
 * so all calls share one cache instance. Database work goes to DatabaseHelper's engine when one is
 * set, and otherwise to the base query from DbUtil. The mapper from MapperManager converts
 * entities to the database form on writes and back on reads.
 */
package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.repository.contracts.local.IWalletSettingLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

// Reads go to the cache first and fall back to the database; writes update both.
class WalletSettingLocalRepoImpl : LocalRepoBase(), IWalletSettingLocalRepo {

    /**
     * Removes the entry from the cache before the database, and the result comes from the database
     * step alone.
     */
    override suspend fun delete(id: String): Boolean {
        CacheHelper.instance
        val cacheKey = WalletSetting::class.qualifiedName ?: ""
        // A cache stored under the key with another type fails the safe cast and is replaced in
        // the map by a new empty one.
        val cache = CacheEntity.maps[cacheKey] as? CacheEntity<WalletSetting>
            ?: CacheEntity<WalletSetting>(cacheKey)
        CacheEntity.maps[cacheKey] = cache
        cache.delete(id)

        val databaseHelper = DatabaseHelper.instance
        // When no engine is set and DbUtil gives no base query, the safe call yields null, which
        // the elvis below turns into false.
        val deleted = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(WalletSetting::class)?.delete(id)
        } else {
            databaseHelper.databaseEngine!!.delete(WalletSetting::class, id)
        }
        return deleted ?: false
    }

    override suspend fun get(id: String): WalletSetting? {
        CacheHelper.instance
        val cacheKey = WalletSetting::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[cacheKey] as? CacheEntity<WalletSetting>
            ?: CacheEntity<WalletSetting>(cacheKey)
        CacheEntity.maps[cacheKey] = cache
        val cached = cache.get(id)
        // A cache hit returns at once without reaching the database, and a null result falls
        // through to the database lookup.
        if (cached != null) {
            return cached
        }

        val databaseHelper = DatabaseHelper.instance
        val dbObject = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(WalletSetting::class)?.get(id)
        } else {
            databaseHelper.databaseEngine!!.get(WalletSetting::class, id)
        }
        val entity = if (dbObject != null) {
            MapperManager.getEntityToDbMapper<WalletSetting>().fromDbToEntity(dbObject)
        } else {
            null
        }
        // Only entities that are found and mapped get cached, so an id missing from the database
        // is looked up again on every call.
        if (entity != null) {
            CacheHelper.instance
            val putKey = WalletSetting::class.qualifiedName ?: ""
            val putCache = CacheEntity.maps[putKey] as? CacheEntity<WalletSetting>
                ?: CacheEntity<WalletSetting>(putKey)
            CacheEntity.maps[putKey] = putCache
            putCache.put(entity)
        }
        return entity
    }

    override suspend fun getAll(): List<WalletSetting> {
        CacheHelper.instance
        val cacheKey = WalletSetting::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[cacheKey] as? CacheEntity<WalletSetting>
            ?: CacheEntity<WalletSetting>(cacheKey)
        CacheEntity.maps[cacheKey] = cache
        val cached = cache.getAll()
        // A null from the cache's getAll triggers a full load, and a non-null list, even an empty
        // one, is returned as it is.
        if (cached != null) {
            return cached
        }

        CacheHelper.instance
        val databaseHelper = DatabaseHelper.instance
        val all = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(WalletSetting::class)?.getAll()
        } else {
            databaseHelper.databaseEngine!!.getAll(WalletSetting::class)
        }
        // Records that the mapper turns into null are dropped, and a missing query gives an empty
        // list.
        val list = all?.mapNotNull {
            MapperManager.getEntityToDbMapper<WalletSetting>().fromDbToEntity(it)
        } ?: emptyList()

        val syncKey = WalletSetting::class.qualifiedName ?: ""
        val syncCache = CacheEntity.maps[syncKey] as? CacheEntity<WalletSetting>
            ?: CacheEntity<WalletSetting>(syncKey)
        CacheEntity.maps[syncKey] = syncCache
        // The caller gets whatever syncAll returns for the loaded list, not the loaded list
        // itself.
        return syncCache.syncAll(list)
    }

    override suspend fun removeAll(): Boolean {
        CacheHelper.instance
        val cacheKey = WalletSetting::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[cacheKey] as? CacheEntity<WalletSetting>
            ?: CacheEntity<WalletSetting>(cacheKey)
        CacheEntity.maps[cacheKey] = cache
        // Clears the cache first, and the return value comes from the database clear alone.
        cache.deleteAll()

        val databaseHelper = DatabaseHelper.instance
        val deleted = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(WalletSetting::class)?.deleteAll()
        } else {
            databaseHelper.databaseEngine!!.deleteAll(WalletSetting::class)
        }
        return deleted ?: false
    }

    override suspend fun set(entity: WalletSetting): Boolean {
        CacheHelper.instance
        val cacheKey = WalletSetting::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[cacheKey] as? CacheEntity<WalletSetting>
            ?: CacheEntity<WalletSetting>(cacheKey)
        CacheEntity.maps[cacheKey] = cache
        // The cache takes the entity before mapping, so the entity stays cached even when the call
        // returns false because mapping failed or no query was found.
        cache.put(entity)

        val databaseHelper = DatabaseHelper.instance
        // A mapper result of null ends the call with false before any database write.
        val dbObject = MapperManager.getEntityToDbMapper<WalletSetting>().fromEntityToDb(entity)
            ?: return false
        val saved = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(WalletSetting::class)?.set(dbObject)
        } else {
            databaseHelper.databaseEngine!!.set(WalletSetting::class, dbObject)
        }
        return saved ?: false
    }
}
