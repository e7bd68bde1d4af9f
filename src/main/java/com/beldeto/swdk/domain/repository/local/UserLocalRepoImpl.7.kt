package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

// Removes all stored users from the cache and the database, and stores a single user in both.
open class UserLocalRepoImpl : LocalRepoBase(), IUserLocalRepo {

    override suspend fun removeAll(): Boolean {
        CacheHelper.getInstance()
        val qualifiedName = User::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<User> ?: CacheEntity<User>(qualifiedName)
        // Registering the entry lets later calls share this cache; an entry of another type is
        // replaced, since the cast yields null.
        CacheEntity.maps[qualifiedName] = cache
        // The cache is cleared first, so it stays empty even if the database delete fails.
        cache.deleteAll()

        val instance = DatabaseHelper.getInstance()
        // Without a configured engine, fall back to the per-entity query
        val deleted = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(User::class)?.deleteAll()
        } else {
            instance.databaseEngine!!.deleteAll(User::class)
        }
        // A missing base query gives null, reported as false.
        return deleted ?: false
    }

    override suspend fun set(entity: User): Boolean {
        CacheHelper.getInstance()
        val qualifiedName = User::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<User> ?: CacheEntity<User>(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        // The entity is cached before mapping, so it stays cached even when mapping or storing
        // fails.
        cache.put(entity)

        val instance = DatabaseHelper.getInstance()
        // A null mapping result returns false without touching the database.
        val dbObject = MapperManager.getEntityToDbMapper<User>().fromEntityToDb(entity) ?: return false
        val stored = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(User::class)?.set(dbObject)
        } else {
            instance.databaseEngine!!.set(User::class, dbObject)
        }
        return stored ?: false
    }

}
