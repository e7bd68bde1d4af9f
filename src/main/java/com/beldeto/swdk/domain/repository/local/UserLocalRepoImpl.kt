package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil

open class UserLocalRepoImpl : LocalRepoBase("USER_LOCAL"), IUserLocalRepo {

    // Removes the user from the cache first, then from the database; the result is the database's.
    override suspend fun delete(id: String): Boolean {
        CacheHelper.instance
        val entityName = User::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cacheEntity = CacheEntity.maps[entityName] as? CacheEntity<User>
            ?: CacheEntity<User>(entityName)
        // Registering the entity under the class name makes later User cache lookups share this
        // instance rather than create another.
        CacheEntity.maps[entityName] = cacheEntity
        cacheEntity.delete(id)

        val databaseHelper = DatabaseHelper.instance
        // Without a database engine the delete goes through the base query for User; if there is
        // no query the result is null, returned as false.
        val deleted = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(User::class)?.delete(id)
        } else {
            databaseHelper.databaseEngine!!.delete(User::class, id)
        }
        return deleted ?: false
    }
}
