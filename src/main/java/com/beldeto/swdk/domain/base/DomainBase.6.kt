package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.base.SyncStatus
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.json.Json

/**
 * Base for domain classes that keep local entities in step with a new list across the memory cache
 * and the database.
 */
abstract class DomainBase: Base () {

    companion object {

        @JvmStatic
        protected val serializer: Json = Json {
            ignoreUnknownKeys = true
            prettyPrint = true
        }
    }

    // Compares the local models with the new ones: local models missing from the new list are removed
    // from the cache and the database, and the new models are stored there when requested.
    protected suspend inline fun <reified T: BaseEntity> modelsComparisonAndSync(localModels: List<T>?,
                                                                                 cache: List<T>?,
                                                                                 localValidationCondition: (T?) -> Boolean,
                                                                                 needSyncToServerCheck: Boolean = false): SyncStatus<T> {
        // Without given local models, the stored ones are loaded from the database
        val local = localModels ?: run {
            val databaseHelper = DatabaseHelper.getInstance()
            // Without a configured database engine, the generic base query for the entity type is
            // used instead.
            val dbModels = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(T::class)?.getAll()
            } else {
                databaseHelper.databaseEngine!!.getAll(T::class)
            }
            val storedModels = dbModels?.mapNotNull { MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) } ?: emptyList()
            // If doAfterGet returns null, local stays null and the whole new list is treated as
            // new.
            doAfterGet(storedModels)?.filter(localValidationCondition)
        }
        val thisClass = this

        // Nothing stored locally, so the whole new list is returned for server sync whether or not
        // it was stored.
        if (local == null && cache != null) {
            if (needSyncToServerCheck) {
                //Create instance of memory cache handler for class
                CacheHelper.getInstance()
                val cacheName = T::class.qualifiedName ?: ""
                // One memory cache per entity class, keyed by its qualified name, reused if
                // already registered.
                val memCache = CacheEntity.maps[cacheName] as? CacheEntity<T> ?: CacheEntity<T>(cacheName)
                CacheEntity.maps[cacheName] = memCache

                //Update memory cache
                memCache.put(cache)

                //Save data in the database until the first failure
                var valid = true
                // The memory cache already holds every entry; database writes stop at the first
                // unmapped or failed entry.
                cache.forEach {
                    if (valid) {
                        DatabaseHelper.getInstance().apply {
                            val dbModel = MapperManager.getEntityToDbMapper<T>().fromEntityToDb(it)
                            valid = if (dbModel == null) {
                                false
                            } else if (this.databaseEngine == null) {
                                // A missing base query counts as a failed write.
                                DbUtil.getBaseQuery(T::class)?.set(dbModel) ?: false
                            } else {
                                this.databaseEngine!!.set(T::class, dbModel)
                            }
                        }
                    }
                }
            }
            return SyncStatus(true, forceSyncToServerData = cache)
        }
        // An absent new list removes every local model from the cache and the database.
        if (local != null && cache == null) {
            local.forEach {
                val id = it.id
                CacheHelper.getInstance()
                val cacheName = T::class.qualifiedName ?: ""
                val memCache = CacheEntity.maps[cacheName] as? CacheEntity<T> ?: CacheEntity<T>(cacheName)
                CacheEntity.maps[cacheName] = memCache

                memCache.delete(id)

                DatabaseHelper.getInstance().apply {
                    if (this.databaseEngine == null) {
                        DbUtil.getBaseQuery(T::class)?.delete(id)
                    } else {
                        this.databaseEngine!!.delete(T::class, id)
                    }
                }
            }
            return SyncStatus(true)
        }
        if (local == null && cache == null) {
            return SyncStatus(false)
        }
        // Membership relies on the entity's equals.
        val commonObjects = local?.filter { it in cache!! }

        // Same size and every local model found in the new list counts as unchanged.
        if((local?.size == cache?.size) && commonObjects?.size == local?.size)  {
            Log.d(thisClass, "Data is equal, skip sync")
            return SyncStatus(false, forceSyncToServerData = local)
        }

        // Local models absent from the new list are deleted.
        val localOnly = local?.filter {!(it in cache!!) }

        Log.d(thisClass, "old ${local?.size} vs new ${cache?.size} Delete old models size=${localOnly?.size}")
        localOnly?.forEach {
            val id = it.id
            CacheHelper.getInstance()
            val cacheName = T::class.qualifiedName ?: ""
            val memCache = CacheEntity.maps[cacheName] as? CacheEntity<T> ?: CacheEntity<T>(cacheName)
            CacheEntity.maps[cacheName] = memCache

            memCache.delete(id)

            DatabaseHelper.getInstance().apply {
                if (this.databaseEngine == null) {
                    DbUtil.getBaseQuery(T::class)?.delete(id)
                } else {
                    this.databaseEngine!!.delete(T::class, id)
                }
            }
            Log.d(thisClass, "DELETE: ${T::class.simpleName} -> ${it.id}")
        }

        // Only new entries are stored and returned; for local [A, B] and new [B, C], A is deleted
        // and [C] is returned.
        val cacheOnly = cache?.filter {!(it in local!!) }

        if (needSyncToServerCheck && cacheOnly != null) {
            //Create instance of memory cache handler for class
            CacheHelper.getInstance()
            val cacheName = T::class.qualifiedName ?: ""
            val memCache = CacheEntity.maps[cacheName] as? CacheEntity<T> ?: CacheEntity<T>(cacheName)
            CacheEntity.maps[cacheName] = memCache

            //Update memory cache
            memCache.put(cacheOnly)

            //Save data in the database until the first failure
            var valid = true
            cacheOnly.forEach {
                if (valid) {
                    DatabaseHelper.getInstance().apply {
                        val dbModel = MapperManager.getEntityToDbMapper<T>().fromEntityToDb(it)
                        valid = if (dbModel == null) {
                            false
                        } else if (this.databaseEngine == null) {
                            DbUtil.getBaseQuery(T::class)?.set(dbModel) ?: false
                        } else {
                            this.databaseEngine!!.set(T::class, dbModel)
                        }
                    }
                }
            }
        }
        return SyncStatus(true, forceSyncToServerData = cacheOnly)
    }
}
