/*
 * Reads DESFireData for an identity system or a credential system, checking a shared cache before
 * going to storage. Both methods fetch or create the same CacheEntity in CacheEntity.maps, keyed
 * by the class's qualified name, so an entry cached by one lookup is visible to the other. Any
 * record found in storage is put into that cache before it is returned.
 */
package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.desfire.DESFireData
import com.beldeto.swdk.domain.repository.contracts.local.IIdentitySystemLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelperExt
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

class IdentitySystemLocalRepoImpl : LocalRepoBase("IDENTITY_SYSTEM"),
    IIdentitySystemLocalRepo {
    override suspend fun getBleDESFireData(identitySystemId: String): DESFireData? {
        // Look up (or register) the shared DESFireData cache
        CacheHelper.instance
        val cacheName = DESFireData::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[cacheName] as? CacheEntity<DESFireData> ?: CacheEntity(cacheName)
        // Registering the entry, new or existing, under its name lets later calls reuse the same
        // cache instead of creating another one.
        CacheEntity.maps[cacheName] = cache
        return cache.get(identitySystemId)
            ?: DatabaseHelper.instance.let { helper ->
                if (helper.databaseEngine == null) {
                    // With no database engine set, the query comes from DbUtil; if getBaseQuery
                    // returns null, the whole chain yields null and nothing is cached.
                    DbUtil.getBaseQuery(DESFireData::class)?.get(identitySystemId)
                } else {
                    helper.databaseEngine!!.get(DESFireData::class, identitySystemId)
                }
            }
                ?.let { MapperManager.getEntityToDbMapper<DESFireData>().fromDbToEntity(it) }
                ?.apply {
                    // Only a non-null entity that has been mapped from its stored form reaches
                    // this block and is cached.
                    CacheHelper.instance
                    val saveCacheName = DESFireData::class.qualifiedName ?: ""
                    val saveCache = CacheEntity.maps[saveCacheName] as? CacheEntity<DESFireData>
                        ?: CacheEntity(saveCacheName)
                    CacheEntity.maps[saveCacheName] = saveCache
                    saveCache.put(this)
                }
    }

    override suspend fun getBleDESFireDataByCredentialSystem(credentialSystemId: String): DESFireData? {
        // toLong throws NumberFormatException for a non-numeric id before any cache lookup
        // happens.
        val credentialSystemIdValue = credentialSystemId.toLong()
        // Look up (or register) the shared DESFireData cache
        CacheHelper.instance
        val cacheName = DESFireData::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[cacheName] as? CacheEntity<DESFireData> ?: CacheEntity(cacheName)
        CacheEntity.maps[cacheName] = cache
        // Scans the cached entries in order and takes the first whose id list contains the value,
        // so "42" matches an entity holding [7, 42].
        return cache.firstOrNull {
            it.assessibleCredentialSystemIds.contains(credentialSystemIdValue)
        } ?: DatabaseHelperExt.getBleDESFireData(credentialSystemId)
            ?.apply {
                // The storage result is cached as returned by DatabaseHelperExt, with no mapper
                // applied here.
                CacheHelper.instance
                val saveCacheName = DESFireData::class.qualifiedName ?: ""
                val saveCache = CacheEntity.maps[saveCacheName] as? CacheEntity<DESFireData>
                    ?: CacheEntity(saveCacheName)
                CacheEntity.maps[saveCacheName] = saveCache
                saveCache.put(this)
            }
    }
}
