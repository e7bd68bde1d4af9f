package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

// This file is an excerpt of the class SessionImpl. It covers loading the users
// from the cache or the database, mapping them, and signing out when none remain.
// Members used here but declared elsewhere in the class:
//   suspend fun signOutAndClearSession()
class SessionImpl : DomainBase(), ISession {
    companion object {
        val instance: SessionImpl by lazy { SessionImpl() }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun handleAfterDeleteUser(): List<User> {
        CacheHelper.getInstance()
        val cacheKey = User::class.qualifiedName ?: ""
        // Reuse the registered cache entry for User, or create and register one so later lookups
        // share it.
        val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<User> ?: CacheEntity(cacheKey)
        CacheEntity.maps[cacheKey] = cacheEntity

        // Fall back to the database when the cache holds nothing, then refill the cache
        val users = doAfterGet(cacheEntity.getAll() ?: run {
            CacheHelper.getInstance()
            val databaseHelper = DatabaseHelper.getInstance()
            // Without a database engine, read through the base query from DbUtil instead.
            val records = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(User::class)?.getAll()
            } else {
                databaseHelper.databaseEngine!!.getAll(User::class)
            }
            // A null result still syncs an empty list, which then leads to sign-out.
            val mappedUsers: List<User> = if (records == null) {
                emptyList()
            } else {
                val list = ArrayList<User>()
                for (record in records) {
                    val mapper = MapperManager.getEntityToDbMapper<User>()
                    val entity = mapper.fromDbToEntity(record)
                    // Records that do not map to a User are dropped.
                    if (entity != null) {
                        list.add(entity)
                    }
                }
                list
            }
            val syncKey = User::class.qualifiedName ?: ""
            val syncEntity = CacheEntity.maps[syncKey] as? CacheEntity<User> ?: CacheEntity(syncKey)
            CacheEntity.maps[syncKey] = syncEntity
            syncEntity.syncAll(mappedUsers)
        })

        // Universal users alone do not keep the session; only users for which isNotUniversal()
        // holds are returned.
        val notUniversalUsers = users?.filter { it.isNotUniversal() }
        if (!notUniversalUsers.isNullOrEmpty()) {
            return notUniversalUsers
        }

        // Reached when the lookup yields null, nothing, or only universal users, so the session
        // ends and the caller gets an empty list.
        signOutAndClearSession()
        return emptyList()
    }

}
