package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil

abstract class DomainBase : Base() {

    /*
        DELETE
     */

    /**
     * Deletes an entity from the cache and the local database.
     *
     * @param id Entity's id.
     * @return if entity is deleted from the local database.
     */
    public suspend inline fun <reified T : BaseEntity> delete(id: String): Boolean {
        var result: Boolean? = null

        LocalRepoBase.apply {
            CacheHelper.getInstance().let {
                // Reuses the cache registered for T or registers a new one
                val qualifiedName = T::class.qualifiedName ?: ""
                val cache: CacheEntity<T> = CacheEntity.maps[qualifiedName] as? CacheEntity<T>
                    ?: CacheEntity<T>(qualifiedName)
                CacheEntity.maps[qualifiedName] = cache
                // The cache entry is removed before the database delete, so it is gone even when
                // the database reports no deletion.
                cache.delete(id)
            }

            DatabaseHelper.getInstance().let {
                // Without a configured engine, T's base query is used. If T has none, result stays
                // null.
                if (it.databaseEngine == null) {
                    result = DbUtil.getBaseQuery(T::class)?.delete(id)
                } else {
                    result = it.databaseEngine!!.delete(T::class, id)
                }
            }
        }

        // A null result, from a missing base query, counts as not deleted.
        return result ?: false
    }

    /**
     * Deletes all entities of a type from the cache and the local database.
     *
     * @return if entities are deleted from the local database.
     */
    public suspend inline fun <reified T : BaseEntity> deleteAll(): Boolean {
        var result: Boolean? = null

        LocalRepoBase.apply {
            CacheHelper.getInstance().let {
                // Reuses the cache registered for T or registers a new one
                val qualifiedName = T::class.qualifiedName ?: ""
                val cache: CacheEntity<T> = CacheEntity.maps[qualifiedName] as? CacheEntity<T>
                    ?: CacheEntity<T>(qualifiedName)
                CacheEntity.maps[qualifiedName] = cache
                // The cache is cleared whatever the database outcome.
                cache.deleteAll()
            }

            DatabaseHelper.getInstance().let {
                if (it.databaseEngine == null) {
                    result = DbUtil.getBaseQuery(T::class)?.deleteAll()
                } else {
                    result = it.databaseEngine!!.deleteAll(T::class)
                }
            }
        }

        return result ?: false
    }


    /*
        OTHERS
     */

    open fun <T : BaseEntity> doAfterGet(entity: T?): T? {
        return entity
    }

    /**
     * Runs the single-entity hook on each element but discards its return value, so an override
     * that returns a new object has no effect here. The same list, or null, comes back.
     */
    open fun <T : BaseEntity> doAfterGet(entityList: List<T>?): List<T>? {
        entityList?.let {
            for (entity in it) {
                doAfterGet(entity)
            }
        }
        return entityList
    }


}
