package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

open class LocalRepoBase : Base() {
    companion object {
        /**
         * Return a list of T
         */
        suspend inline fun <reified T : BaseEntity> getAllByParentDb(
            parentId: String,
            withCache: Boolean
        ): List<T> {
            // Check if there is a cache
            if (withCache) {
                // Classes without a qualified name all share one cache key.
                val typeName = T::class.qualifiedName ?: ""
                CacheHelper.getInstance().let {
                    val cacheEntity = CacheEntity.maps[typeName] as? CacheEntity<T>
                        ?: CacheEntity<T>(typeName)
                    CacheEntity.maps[typeName] = cacheEntity as CacheEntity<BaseEntity>
                    // Only null counts as a miss; an empty cached list is returned without
                    // querying the database.
                    val cachedResult = cacheEntity.getAllByParent(parentId) as List<T>?
                    if (cachedResult != null) return cachedResult
                }
            }

            // Use the cache instead of fetching the db for each request
            val result =
                if (DatabaseHelper.getInstance().databaseEngine == null)
                    // With no database engine set, the DbUtil query is used; a null query or
                    // result yields an empty list.
                    DbUtil.getBaseQuery<T>(T::class)?.getAllByParent(parentId)
                else DatabaseHelper.getInstance().databaseEngine!!
                    .getAllByParent(
                        T::class,
                        parentId
                    )

            val entityResult =
                result?.mapNotNull {
                    // Rows the mapper turns into null are dropped.
                    MapperManager.getEntityToDbMapper(T::class).fromDbToEntity(it)
                } ?: listOf()

            val typeName = T::class.qualifiedName ?: ""
            CacheHelper.getInstance().let {
                val cacheEntity = CacheEntity.maps[typeName] as? CacheEntity<T>
                    ?: CacheEntity<T>(typeName)
                CacheEntity.maps[typeName] = cacheEntity as CacheEntity<BaseEntity>
                // The caller receives the list that sync returns for the mapped entities, not
                // entityResult itself, and withCache does not skip this step.
                return cacheEntity.sync(entityResult) as List<T>
            }
        }
    }
}
