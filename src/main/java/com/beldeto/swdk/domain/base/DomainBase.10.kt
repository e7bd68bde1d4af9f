package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

/**
 * Base for domain classes that load entities.
 */
abstract class DomainBase() : Base() {

    /**
     * Loads all entities of type [T]. With [withCache] the cached list is used, and on a cache miss
     * the entities are read from the database and stored in the cache.
     */
    @Suppress("UNCHECKED_CAST")
    suspend inline fun <reified T : BaseEntity> getAll(withCache: Boolean): List<T> {
        // Held as a lambda so the database is read only when caching is off or the cache misses.
        val readFromDatabase: () -> List<T> = {
            val databaseHelper = DatabaseHelper.getInstance()
            val rows = if (databaseHelper.databaseEngine == null) {
                // Without a database engine, rows come from DbUtil's base query. A null result
                // yields an empty list, and rows the mapper turns into null are dropped.
                DbUtil.getBaseQuery(T::class)?.getAll()
            } else {
                databaseHelper.databaseEngine!!.getAll(T::class)
            }
            rows?.mapNotNull {
                (MapperManager.getEntityToDbMapper<T>() as IDbEntityMapper<Any, T>).fromDbToEntity(it)
            } ?: emptyList()
        }
        // Looks up the cache entry for T by its qualified name, creating and registering it if missing
        val cacheEntity: () -> CacheEntity<T> = {
            val name = T::class.qualifiedName ?: ""
            val entity = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
            CacheEntity.maps[name] = entity
            entity
        }
        val all =
            if (!withCache) {
                readFromDatabase()
            } else {
                CacheHelper.getInstance()
                // A null from the cache counts as a miss. The database rows are then handed to
                // syncAll, and its result becomes the returned list.
                cacheEntity().getAll() ?: run {
                    CacheHelper.getInstance()
                    val fromDatabase = readFromDatabase()
                    cacheEntity().syncAll(fromDatabase)
                }
            }
        // Cached and database results both pass through doAfterGet.
        return doAfterGet(all)
    }
}
