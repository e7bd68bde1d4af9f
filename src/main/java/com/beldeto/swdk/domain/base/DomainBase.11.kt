package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.credential.apple.access.AppleAccessService
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.repository.RemoteRepoManager
import com.beldeto.swdk.domain.repository.contracts.remote.IAccessPassRemoteRepo
import com.beldeto.swdk.infrastructure.app.IAppAdapter
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.infrastructure.notification.IAudioAdapter
import com.beldeto.swdk.sharing.mapper.MapperManager

@Suppress("BlockingMethodInNonBlockingContext")
abstract class DomainBase : Base() {

    protected val audioAdapter: IAudioAdapter by lazy { infraAdapter(IAudioAdapter::class) }

    protected val appleAccessSvc: AppleAccessService by lazy { credentialManager(AppleAccessService::class) }

    protected val appAdapter: IAppAdapter by lazy { infraAdapter(IAppAdapter::class) }

    protected val appleAccessRemoteRepo: IAccessPassRemoteRepo by lazy {
        RemoteRepoManager.getInstance().getInstance(IAccessPassRemoteRepo::class)
    }

    // Loads the entities of a parent from the cache when allowed; otherwise reads them from the
    // database, maps them to entities and syncs them into the cache.
    @Suppress("UNCHECKED_CAST")
    suspend inline fun <reified T : BaseEntity> getAllByParent(parentId: String, withCache: Boolean = true): List<T> {
        val name = T::class.qualifiedName ?: ""

        // Makes sure the cache helper is initialised
        CacheHelper.getInstance()

        if (withCache) {
            // The type argument is erased, so this checks only for a CacheEntity.
            val cache = (CacheEntity.maps[name] as? CacheEntity<T>) ?: CacheEntity(name)
            CacheEntity.maps[name] = cache

            val fromCache = cache.getAllByParent(parentId)
            // Only null counts as a miss, so a cached empty list is returned without reading the
            // database.
            if (fromCache != null)
                return doAfterGet(fromCache)
        }

        val databaseEngine = DatabaseHelper.getInstance().databaseEngine
        // Uses the base query for T when no database engine is set.
        val rows = if (databaseEngine == null)
            DbUtil.getBaseQuery(T::class)?.getAllByParent(parentId)
        else
            databaseEngine.getAllByParent(T::class, parentId)

        // Rows the mapper turns into null are dropped, and no rows at all gives an empty list,
        // which is still synced.
        val result: List<T> = rows?.mapNotNull {
            MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) as T?
        } ?: emptyList()

        // Looked up again because the withCache=false path never creates a cache; the database
        // result is synced into the cache either way.
        val cache = (CacheEntity.maps[name] as? CacheEntity<T>) ?: CacheEntity(name)
        CacheEntity.maps[name] = cache
        return doAfterGet(cache.sync(result))
    }

}
