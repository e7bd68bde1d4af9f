package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

internal class IdentitySystemImpl : DomainBase(), IIdentitySystem {

    /**
     * Returns the credential systems of an identity system, read from the cache first and,
     * when the cache has none, from the database and then synced into the cache.
     */
    override suspend fun getCredentialSystems(identitySystemId: String): List<CredentialSystem> {
        CacheHelper.getInstance()
        val cacheName = CredentialSystem::class.qualifiedName ?: ""
        // The entry is stored back so later calls share this cache.
        val cache = (CacheEntity.maps[cacheName] as? CacheEntity<CredentialSystem>) ?: CacheEntity(cacheName)
        CacheEntity.maps[cacheName] = cache

        // Any non-null cache result returns here, an empty list included; only a null result goes
        // on to the database.
        cache.getAllByParent(identitySystemId)?.let {
            return doAfterGet(it) ?: listOf()
        }

        CacheHelper.getInstance()
        val databaseHelper = DatabaseHelper.getInstance()
        // Without a database engine the per-type base query is used instead
        val dbItems = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(CredentialSystem::class)?.getAllByParent(identitySystemId)
        } else {
            databaseHelper.databaseEngine!!.getAllByParent(CredentialSystem::class, identitySystemId)
        }
        // Rows the mapper turns into null are dropped, and a null database result becomes an empty
        // list, which is still synced into the cache.
        val credentialSystemList = dbItems?.mapNotNull {
            MapperManager.getEntityToDbMapper<CredentialSystem>().fromDbToEntity(it)
        } ?: listOf()

        // The map is read again, so the sync goes to whichever entry is registered at this point.
        val syncCache = (CacheEntity.maps[cacheName] as? CacheEntity<CredentialSystem>) ?: CacheEntity(cacheName)
        CacheEntity.maps[cacheName] = syncCache

        return doAfterGet(syncCache.sync(credentialSystemList)) ?: listOf()
    }
}
