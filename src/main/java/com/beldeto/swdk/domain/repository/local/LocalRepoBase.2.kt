package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

// getAllDb returns all stored entities of a type, read either straight from the database
// or through the cache, and mapped from their database form to entities.
open class LocalRepoBase : Base() {
    companion object {
        /**
         * Inline with reified E so E::class and the typed mapper and cache lookups resolve at each
         * call site.
         */
        inline suspend fun <reified E : BaseEntity> getAllDb(shouldCache: Boolean = true): List<E> {
            return if (!shouldCache) {
                // Without a database engine, the base query for E is used; a null result becomes
                // an empty list.
                DatabaseHelper.getInstance()
                    .let { if (it.databaseEngine == null) DbUtil.getBaseQuery(E::class)?.getAll() else it.databaseEngine!!.getAll(E::class) }
                    ?.mapNotNull {
                        // Rows the mapper maps to null are dropped.
                        val mapperManager: IDbEntityMapper<Any, E> =
                            MapperManager.getEntityToDbMapper<E>()
                        mapperManager.fromDbToEntity(it)
                    }
                    ?: emptyList()
            } else {
                CacheHelper.getInstance()

                val cache: CacheEntity<E> = CacheEntity.getCache()

                // Only a null from the cache counts as a miss; the mapped database rows then go
                // through syncAll, whose result is returned, so even an empty list is synced.
                cache.getAll()
                    ?: let { CacheHelper.getInstance() }
                        .let {
                            DatabaseHelper.getInstance()
                                .let { if (it.databaseEngine == null) DbUtil.getBaseQuery(E::class)?.getAll() else it.databaseEngine!!.getAll(E::class) }
                                ?.mapNotNull {
                                    val mapperManager: IDbEntityMapper<Any, E> =
                                        MapperManager.getEntityToDbMapper<E>()
                                    mapperManager.fromDbToEntity(it)
                                }
                                ?: emptyList()
                        }
                        .let { item -> CacheEntity.getCache<E>().syncAll(item) }
            }
        }
    }
}
