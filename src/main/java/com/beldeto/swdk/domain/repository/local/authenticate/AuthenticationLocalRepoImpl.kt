/*
 * Stores Account records in a cache placed in front of persistent storage. Reads try the cache
 * first; on a miss they load the stored record, map it to an Account and cache it. Writes and
 * deletes change the cache first and then storage. Storage calls use DatabaseHelper's
 * databaseEngine and fall back to DbUtil's base query when the engine or its result is null.
 */
package com.beldeto.swdk.domain.repository.local.authenticate

import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.repository.contracts.local.authenticate.IAuthenticationLocalRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil

class AuthenticationLocalRepoImpl : LocalRepoBase("AUTHENTICATION"), IAuthenticationLocalRepo {

    private val TAG = "AuthenticationLocalRepositoryImpl"

    override suspend fun removeAll(): Boolean {
        TODO("Not yet implemented removeAll Account")
    }

    override suspend fun delete(id: String): Boolean {
        CacheEntity.getInstance<Account>()
            .delete(id)
        // Returns false only when both the engine and the base query are unavailable or yield
        // null. The cache entry is already removed by then.
        return DatabaseHelper.instance.databaseEngine?.delete(Account::class, id) ?: DbUtil.getBaseQuery(Account::class)?.delete(id) ?: false
    }

    /**
     * Reads the account from the cache, falling back to the database and caching what was found there.
     */
    override suspend fun get(id: String) = (CacheEntity.getInstance<Account>()
        .get(id)
        ?: run {
            val configurationEntity =
                DatabaseHelper.instance.databaseEngine?.get(Account::class, id) ?: DbUtil.getBaseQuery(Account::class)?.get(id)

            // A storage miss leaves the cache unchanged, and get then returns null.
            val configurationModel = configurationEntity?.let {
                MapperManager.getEntityToDbMapper<Account>().fromDbToEntity(it)
            }

            configurationModel?.let {
                CacheEntity.getInstance<Account>()
                    .put(it)
            }

            configurationModel
        }) as Account?

    override suspend fun getAll(): List<Account> {
        TODO("Not yet implemented getAll Account")
    }

    /**
     * Writes the account to the cache and then to the database.
     */
    override suspend fun set(entity: Account): Boolean {

        // The cache is updated before mapping and storage, so it keeps the entity even when set
        // returns false.
        CacheEntity.getInstance<Account>()
            .put(entity)

        val dbConfig = MapperManager.getEntityToDbMapper<Account>().fromEntityToDb(entity)

        return dbConfig?.let {
            DatabaseHelper.instance.databaseEngine?.set(Account::class, dbConfig as Any) ?: DbUtil.getBaseQuery(Account::class)
                ?.set(dbConfig)
                ?: false
        } ?: false
    }
}
