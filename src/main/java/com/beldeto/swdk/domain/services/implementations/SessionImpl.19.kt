package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.logs.Log

class SessionImpl : DomainBase(), ISession {
    companion object {
        val instance: SessionImpl by lazy { SessionImpl() }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun terminateDeviceFromRemote(accountId: String) {
        Log.d(this, "=== SIGN OUT BY ACCOUNT ID ===")

        // The users of the account are read from the cache first.
        CacheHelper.instance
        val cacheKey = User::class.qualifiedName ?: ""
        // Reuses the User cache entry if one is registered, else creates one and registers it, so
        // later lookups share it.
        val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<User> ?: CacheEntity(cacheKey)
        CacheEntity.maps[cacheKey] = cacheEntity

        // If they are not cached, they are read from the database and synced into the cache.
        val users = cacheEntity.getAllByParent(accountId) ?: run {
            CacheHelper.instance
            val databaseHelper = DatabaseHelper.instance
            // Without a database engine, the base query for User is used instead.
            val dbRows = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(User::class)?.getAllByParent(accountId)
            } else {
                databaseHelper.databaseEngine!!.getAllByParent(User::class, accountId)
            }
            // Rows the mapper turns into null are dropped; no rows gives an empty list.
            val dbUsers = dbRows?.mapNotNull { row ->
                MapperManager.getEntityToDbMapper<User>().fromDbToEntity(row)
            } ?: emptyList()

            val syncKey = User::class.qualifiedName ?: ""
            // Same key as above, so this normally resolves to the entity registered before the
            // lookup.
            val syncEntity = CacheEntity.maps[syncKey] as? CacheEntity<User> ?: CacheEntity(syncKey)
            CacheEntity.maps[syncKey] = syncEntity
            syncEntity.sync(dbUsers)
        }

        doAfterGet(users)?.forEach { user ->
            if (user.isNotUniversal()) {
                signOut(user.id)
            }
        }
    }
}
