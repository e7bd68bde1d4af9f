package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil

open class LocalRepoBase : Base() {
    companion object {
        // Loads every stored entity of type T, from the cache when allowed, mapping each row back to its entity.
        suspend inline fun <reified T : BaseEntity> getAllDb(withCache: Boolean): List<T> {
            /// load straight from the database
            if (!withCache) {
                val database = DatabaseHelper.instance
                // Without a database engine, rows come from the per-type base query. A type with
                // no base query yields an empty list.
                val dbResult = if (database.databaseEngine == null) {
                    val baseDb = DbUtil.getBaseQuery<T>(T::class)
                    when (baseDb) {
                        null -> null
                        else -> baseDb.getAll()
                    }
                } else {
                    database.databaseEngine!!.getAll(T::class)
                }
                // Rows the mapper turns into null are dropped, so the result can be shorter than
                // the stored rows.
                return dbResult.orEmpty().mapNotNull { dbModel ->
                    DbUtil.getMapper<T>().fromDbToEntity(dbModel)
                }

            }
            val cacheT =
                CacheHelper.instance.getCache<T>(T::class.qualifiedName.orEmpty())
                    .getAll()
            // Only null means nothing is cached. An empty cached list is returned as is, without
            // reading the database.
            if (cacheT != null) {
                return cacheT
            }
            // nothing cached yet: read the database and refill the cache
            var cache = CacheHelper.instance.getCache<T>(T::class.qualifiedName.orEmpty())
            if (DatabaseHelper.instance.databaseEngine == null) {
                val dbResult = DbUtil.getBaseQuery<T>(T::class)?.getAll()
                // The mapped rows go through syncAll, and its result is what callers get.
                return cache.syncAll(dbResult.orEmpty().mapNotNull {
                    DbUtil.getMapper<T>().fromDbToEntity(it)
                })
            }
            val dbResult = DatabaseHelper.instance.databaseEngine!!.getAll(T::class)
            return cache.syncAll(dbResult.orEmpty().mapNotNull {
                DbUtil.getMapper<T>().fromDbToEntity(it)
            })


        }
    }
}
