package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import kotlin.reflect.KClass

/**
 * Identity system service: resolves a credential system by id, then its identity system,
 * reading through the cache and falling back to the database.
 */
class IdentitySystemImpl() : DomainBase(), IIdentitySystem{
    //region Get
    override suspend fun getIdentitySystem(credentialSystemId: Long): IdentitySystem? {
        var csEntity = getInternal(credentialSystemId.toString(), CredentialSystem::class)
        if (csEntity == null) {
            csEntity = getExternal(credentialSystemId.toString(), CredentialSystem::class)
            // Null results are not cached, so an id that is missing from the database is read from
            // it again on every call.
            cacheInfo(csEntity, CredentialSystem::class)
        }
        // When the credential system is found nowhere, the lookup stops here and its identity
        // system is never queried.
        val csDomain = doAfterGet(csEntity) ?: return null
        val ieEntity = getInternal(csDomain.identitySystemId.toString(), IdentitySystem::class)
        return if (ieEntity == null) {
            getExternal(csDomain.identitySystemId.toString(), IdentitySystem::class).also {
                cacheInfo(it, IdentitySystem::class)
            }
        } else ieEntity.let {
            it
        }.let {
            doAfterGet(it)
        }
    }
    //endregion

    // Reads the entity from the in-memory cache kept per entity class.
    private suspend fun <T : BaseEntity> getInternal(id: String, kClass: KClass<T>): T? {
        CacheHelper.getInstance()
        val key = kClass.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[key] as? CacheEntity<T> ?: CacheEntity<T>(key)
        CacheEntity.maps[key] = cache
        return cache.get(id)
    }

    // Reads the entity from the database engine (or the base query when no engine is set) and maps it.
    private inline fun <reified T : BaseEntity> getExternal(id: String, kClass: KClass<T>): T? {
        val databaseHelper = DatabaseHelper.getInstance()
        val dbObject = if (databaseHelper.databaseEngine == null) {
            // Without a configured engine, reads go through the base query for the class.
            DbUtil.getBaseQuery(kClass)?.get(id)
        } else {
            databaseHelper.databaseEngine!!.get(kClass, id)
        }
        return dbObject?.let { MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) }
    }

    // Stores a non-null entity in the in-memory cache kept per entity class.
    private suspend fun <T : BaseEntity> cacheInfo(entity: T?, kClass: KClass<T>) {
        if (entity == null) return
        CacheHelper.getInstance()
        val key = kClass.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[key] as? CacheEntity<T> ?: CacheEntity<T>(key)
        CacheEntity.maps[key] = cache
        cache.put(entity)
    }

}
