package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

@Suppress("MemberVisibilityCanBePrivate", "UNCHECKED_CAST")
abstract class DomainBase : Base() {

    open fun <T : BaseEntity> doAfterGet(entity: T): T {
        return entity
    }

    /**
     * Subclasses override this to post-process every list read.
     */
    open fun <T : BaseEntity> doAfterGet(entityList: List<T>): List<T> {
        return entityList
    }

    // Reads all entities of type T, from the cache when allowed; a cache miss loads them
    // from the database and stores them in the cache.
    suspend inline fun <reified T : BaseEntity> getAll(withCache: Boolean = true): List<T> {
        val res = if (!withCache) {
            val databaseHelper = DatabaseHelper.instance
            // Without a configured engine the generic base query is used; a null result becomes an
            // empty list.
            val dbEntities = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery<T>()?.getAll()
            } else {
                databaseHelper.databaseEngine!!.getAll<T>()
            }
            // Rows the mapper cannot convert are dropped.
            dbEntities?.mapNotNull { MapperManager.getEntityFromDbObject<T>(it) } ?: emptyList()
        } else {
            val cacheInterface = CacheHelper.instance.load<T>()
            // Only a null from the cache counts as a miss; an empty cached list is returned
            // without reading the database.
            cacheInterface.getAll() ?: run {
                val databaseHelper = DatabaseHelper.instance
                val dbEntities = if (databaseHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery<T>()?.getAll()
                } else {
                    databaseHelper.databaseEngine!!.getAll<T>()
                }
                val entities =
                    dbEntities?.mapNotNull { MapperManager.getEntityFromDbObject<T>(it) } ?: emptyList()

                CacheHelper.instance.load<T>().syncAll(entities)
            }
        }
        // Applies to cached and database results alike.
        return doAfterGet(res)
    }
}
