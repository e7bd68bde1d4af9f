package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil

open class LocalRepoBase: Base() {

    // Helpers that clear the cache and delete or filter entities in both the
    // cache entry of the entity type and the database.
    companion object {

        suspend fun clearAllCache() {
            CacheHelper.getInstance().clearAll()
        }

        suspend inline fun <reified T : BaseEntity> deleteAllDb(): Boolean {
            // The cache is cleared before the database call, so cached entries are gone even when
            // the database delete returns false.
            CacheHelper.getInstance().apply {
                getCacheEntityBy<T>().deleteAll()
            }
            return DatabaseHelper.getInstance().let {
                // Without a database engine, this falls back to the DbUtil query for T; a missing
                // query yields false.
                if (it.databaseEngine == null) DbUtil.getBaseQuery<T>()?.deleteAll()
                else it.databaseEngine!!.deleteAll(T::class)
            } ?: false
        }

        suspend inline fun <reified T : BaseEntity> deleteDb(id: String): Boolean {
            CacheHelper.getInstance().apply {
                getCacheEntityBy<T>().delete(id)
            }

            return DatabaseHelper.getInstance().let {
                if (it.databaseEngine == null) DbUtil.getBaseQuery<T>()?.delete(id)
                else it.databaseEngine!!.delete(T::class, id)
            } ?: false
        }

        /**
         * Searches only cached entries of T, never the database; returns null when none match.
         */
        suspend inline fun <reified T : BaseEntity> filterOnCache(noinline predicate: (T) -> Boolean): T? {
            return CacheHelper.getInstance().getCacheEntityBy<T>().firstOrNull(predicate)
        }

    }

}
