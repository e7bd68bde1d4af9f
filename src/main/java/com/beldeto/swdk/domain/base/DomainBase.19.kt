package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.logs.Log

abstract class DomainBase : Base() {

    /**
     * Keeps the session fields of the stored user, then writes the given user to the cache and the database.
     */
    protected suspend fun updateUser(user: User) {
        Log.d(this, "update user id=${user.id}")

        // Cache bucket for users, created and registered when missing
        fun userCache(): CacheEntity<User> {
            CacheHelper.instance
            val name = User::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cache = CacheEntity.maps[name] as? CacheEntity<User> ?: CacheEntity(name)
            CacheEntity.maps[name] = cache
            return cache
        }

        // The cache is checked first; a database hit is mapped and cached, so the next lookup
        // skips the database.
        var cachedUser: User? = userCache().get(user.id)
        if (cachedUser == null) {
            val database = DatabaseHelper.instance
            val dbModel = if (database.databaseEngine == null) {
                DbUtil.getBaseQuery(User::class)?.get(user.id)
            } else {
                database.databaseEngine!!.get(User::class, user.id)
            }
            cachedUser = if (dbModel != null) {
                MapperManager.getEntityToDbMapper<User>().fromDbToEntity(dbModel)
            } else {
                null
            }
            if (cachedUser != null) {
                userCache().put(cachedUser)
            }
        }

        // Session fields come from the stored copy and overwrite whatever the caller set; when no
        // stored user exists, the given values are kept.
        val dbUser = doAfterGet(cachedUser)
        dbUser?.apply {
            user.token = token
            user.loginTime = loginTime
            user.lastSync = lastSync
            user.avatarUrl = avatarUrl
            user.avatarFullPath = avatarFullPath
        }

        // The cache is updated even when mapping yields null below, so the cache and the database
        // can then differ.
        userCache().put(user)

        val database = DatabaseHelper.instance
        val userModel = MapperManager.getEntityToDbMapper<User>().fromEntityToDb(user)
        if (userModel != null) {
            // Without an engine the base query is used; if that is null too, nothing is persisted.
            if (database.databaseEngine == null) {
                DbUtil.getBaseQuery(User::class)?.set(userModel)
            } else {
                database.databaseEngine!!.set(User::class, userModel)
            }
        }
    }
}
