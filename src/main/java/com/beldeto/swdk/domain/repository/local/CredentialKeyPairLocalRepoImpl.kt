/*
 * Reads, clears and bulk-replaces stored credential key pairs, using the database engine held by
 * DatabaseHelper when one is set and a DbUtil base query otherwise. Entities pass to and from
 * their database form through the mapper from MapperManager. Writes also update a cache entry
 * shared in CacheEntity.maps under the entity's qualified class name, so removeAll and updateAll
 * change cache and database together. updateAll relies on removeAll running first, then stores
 * each item in turn.
 */
package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.CredentialKeyPair
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialKeyPairLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

class CredentialKeyPairLocalRepoImpl :
        LocalRepoBase("CREDENTIAL_KEY_PAIR_LOCAL"),
        ICredentialKeyPairLocalRepo {
    companion object {
        private const val TO_DO_NOT_IMPLEMENTED_YET = "Not Implemented Yet"
    }

    override suspend fun get(id: String): CredentialKeyPair? {
        throw NotImplementedError("An operation is not implemented: $TO_DO_NOT_IMPLEMENTED_YET")
    }

    /**
     * Reads only from the database, never the cache. Rows the mapper turns into null are dropped,
     * and a missing base query gives an empty list.
     */
    override suspend fun getAll(): List<CredentialKeyPair> {
        val databaseHelper = DatabaseHelper.instance
        val dbData = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(CredentialKeyPair::class)?.getAll()
        } else {
            databaseHelper.databaseEngine!!.getAll(CredentialKeyPair::class)
        }
        val list = dbData?.mapNotNull {
            MapperManager.getEntityToDbMapper<CredentialKeyPair>().fromDbToEntity(it)
        } ?: return emptyList()
        return list
    }

    override suspend fun set(entity: CredentialKeyPair): Boolean {
        throw NotImplementedError("An operation is not implemented: $TO_DO_NOT_IMPLEMENTED_YET")
    }

    override suspend fun delete(id: String): Boolean {
        throw NotImplementedError("An operation is not implemented: $TO_DO_NOT_IMPLEMENTED_YET")
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun removeAll(): Boolean {
        CacheHelper.instance
        // Shared cache entry for this entity type, created on first use
        val cacheKey = CredentialKeyPair::class.qualifiedName ?: ""
        // The safe cast means an entry of another type stored under this key is replaced by a
        // fresh one on the next line.
        val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<CredentialKeyPair>
                ?: CacheEntity(cacheKey)
        CacheEntity.maps[cacheKey] = cacheEntity
        cacheEntity.deleteAll()
        val databaseHelper = DatabaseHelper.instance
        val result = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(CredentialKeyPair::class)?.deleteAll()
        } else {
            databaseHelper.databaseEngine!!.deleteAll(CredentialKeyPair::class)
        }
        return result ?: false
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun updateAll(credentials: List<CredentialKeyPair>): Boolean {
        var isSuccessfullyUpdated = true
        // The result of removeAll does not feed into the returned value; only the per-item writes
        // do.
        removeAll()
        for (credential in credentials) {
            CacheHelper.instance
            val cacheKey = CredentialKeyPair::class.qualifiedName ?: ""
            val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<CredentialKeyPair>
                    ?: CacheEntity(cacheKey)
            CacheEntity.maps[cacheKey] = cacheEntity
            // Each item is cached before its database write, so it stays cached even when the
            // mapping or the write fails.
            cacheEntity.put(credential)
            val databaseHelper = DatabaseHelper.instance
            val dbData = MapperManager.getEntityToDbMapper<CredentialKeyPair>()
                    .fromEntityToDb(credential)
            // A null mapping counts as a failed write. For example, with three items where the
            // second cannot be mapped, the method returns false, but the other two are still
            // stored.
            val result = if (dbData != null) {
                (if (databaseHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery(CredentialKeyPair::class)?.set(dbData)
                } else {
                    databaseHelper.databaseEngine!!.set(CredentialKeyPair::class, dbData)
                }) ?: false
            } else {
                false
            }
            // Any failed write makes the result false; an empty list returns true after
            // everything is cleared.
            isSuccessfullyUpdated = isSuccessfullyUpdated && result
        }
        return isSuccessfullyUpdated
    }
}
