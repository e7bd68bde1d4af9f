package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

open class UserLocalRepoImpl : LocalRepoBase(), IUserLocalRepo {

    // Looks up a user by id, attaches the wallet setting stored under the same id and
    // marks the user active when the id matches the active user of the app state.
    override suspend fun get(id: String): User? {
        val user = fetch<User>(id) ?: return null
        val setting = fetch<WalletSetting>(id)
        user.walletSetting = setting
        val appState = getAppState()
        // Recomputed on every read, because a cached user object can outlive a change of the
        // active user.
        user.activeUser = id == appState.activeUserId
        return user
    }

    // Reads from the cache first, falls back to the database and caches what was found.
    suspend inline fun <reified T : BaseEntity> fetch(id: String): T? {
        return getCache<T>().get(id) ?: run {
            // Only a found record is cached, so a missing id goes back to the database on every
            // call.
            loadFromDb<T>(id)
                ?.also { getCache<T>().put(it) }
        }
    }

    inline fun <reified T : BaseEntity> loadFromDb(id: String): T? {
        val databaseHelper = DatabaseHelper.getInstance()
        // Without a database engine, the type's base query is used instead.
        val persistedObject = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.get(id)
        } else {
            databaseHelper.databaseEngine!!.get(T::class, id)
        } ?: return null

        val entityDbMapperGeneric: IDbEntityMapper<Any, T> =
            MapperManager.getEntityToDbMapper<T>()

        return entityDbMapperGeneric.fromDbToEntity(persistedObject)
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : BaseEntity> getCache(): CacheEntity<T> {
        CacheHelper.getInstance()
        val name = T::class.qualifiedName ?: ""
        // Each type gets one cache, keyed by its qualified name: it is created and registered on
        // first use and reused by every later call.
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity(name)
        CacheEntity.maps[name] = cache
        return cache
    }
}
