package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

class IdentitySystemImpl : DomainBase(), IIdentitySystem {

    // Fetches all identity systems for the active user, stores them in the cache,
    // and writes each one to the database.
    override suspend fun fetchAllIdentitySystems(): List<IdentitySystem>? {
        // Returns null with nothing cached or stored when the remote fetch gives null; otherwise
        // returns the fetched list even if database writes stop early.
        return identitySystemRemoteRepo.fetchAllIdentitySystems(userLocalRepo.getActiveUserId())?.also { systems ->
            CacheHelper.getInstance()
            val cacheKey = IdentitySystem::class.qualifiedName ?: ""
            // Reuses the cache entity already registered for this type, so repeated fetches update
            // one shared entry.
            @Suppress("UNCHECKED_CAST")
            val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<IdentitySystem>
                ?: CacheEntity(cacheKey)
            CacheEntity.maps[cacheKey] = cacheEntity
            cacheEntity.put(systems)
            // Stops writing once one write fails.
            systems.all {
                val database = DatabaseHelper.getInstance()
                val mapper = MapperManager.getEntityToDbMapper<IdentitySystem>()
                val dbModel = mapper.fromEntityToDb(it)
                if (dbModel != null) {
                    if (database.databaseEngine == null) {
                        // Without an engine, a missing base query also counts as a failed write.
                        DbUtil.getBaseQuery(IdentitySystem::class)?.set(dbModel) ?: false
                    } else {
                        database.databaseEngine!!.set(IdentitySystem::class, dbModel)
                    }
                } else {
                    // An item the mapper cannot convert counts as a failed write and ends the
                    // loop.
                    false
                }
            }
        }
    }
}
