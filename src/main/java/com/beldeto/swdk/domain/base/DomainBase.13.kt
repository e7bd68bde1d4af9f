package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

abstract class DomainBase : Base() {

    /**
     * Loads the default entity (id "ID") of type [T]. Without [withCache] it is read
     * from the database only; otherwise the cache is tried first, and an entity
     * found in the database is then put into the cache.
     */
    @Suppress("UNCHECKED_CAST")
    suspend inline fun <reified T : BaseEntity> getDefault(withCache: Boolean): T? {
        var entity: T? = null
        if (!withCache) {
            val databaseHelper = DatabaseHelper.getInstance()
            // With no engine configured, the base query for the type is used instead. A missing
            // query yields null.
            val dbObject: Any? = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(T::class)?.get("ID")
            } else {
                databaseHelper.databaseEngine!!.get(T::class, "ID")
            }
            if (dbObject != null) {
                entity = MapperManager.getEntityToDbMapper<T>().fromDbToEntity(dbObject)
            }
        } else {
            CacheHelper.getInstance()
            val cacheName = T::class.qualifiedName ?: ""
            // Generic types are erased, so this cast cannot check the element type. An entry
            // stored under this name that is not a CacheEntity is replaced by a new one.
            val cacheEntity = CacheEntity.maps[cacheName] as? CacheEntity<T>
                ?: CacheEntity<T>(cacheName)
            // Stores the cache back so that later calls for the same type reuse it.
            CacheEntity.maps[cacheName] = cacheEntity
            entity = cacheEntity.get("ID")

            // A null from the database is never cached, so a missing entity is read again on every
            // call.
            if (entity == null) {
                val databaseHelper = DatabaseHelper.getInstance()
                val dbObject: Any? = if (databaseHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery(T::class)?.get("ID")
                } else {
                    databaseHelper.databaseEngine!!.get(T::class, "ID")
                }
                entity = if (dbObject != null) {
                    MapperManager.getEntityToDbMapper<T>().fromDbToEntity(dbObject)
                } else {
                    null
                }

                if (entity != null) {
                    CacheHelper.getInstance()
                    val targetName = T::class.qualifiedName ?: ""
                    val targetCache = CacheEntity.maps[targetName] as? CacheEntity<T>
                        ?: CacheEntity<T>(targetName)
                    CacheEntity.maps[targetName] = targetCache
                    targetCache.put(entity)
                }
            }
        }

        // Receives null as well when nothing was found.
        return doAfterGet(entity)
    }

}
