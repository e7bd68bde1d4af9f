/*
 * Renews the passcode's timeout to the current time, then writes it to both the in-memory cache
 * and the database. The cache entry for Passcode is reused or created and registered in the shared
 * map before the put. For the database, the mapped record goes through the database engine when
 * one is set, and through the base query otherwise.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.utils.Utility

internal suspend fun ConfigurationImpl.storePasscode() {
    val passcode = getPasscode().also { it.renewTimeout(Utility.now) }

    // Cache the renewed passcode under the qualified class name
    CacheHelper.instance
    val cacheKey = Passcode::class.qualifiedName ?: ""
    @Suppress("UNCHECKED_CAST")
    val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<Passcode> ?: CacheEntity<Passcode>(cacheKey)
    CacheEntity.maps[cacheKey] = cacheEntity
    cacheEntity.put(passcode)

    with(DatabaseHelper.instance) {
        // If the mapper returns null, nothing is written to the database, though the cache already
        // holds the renewed passcode.
        MapperManager.getEntityToDbMapper<Passcode>().fromEntityToDb(passcode)?.let { dbEntity ->
            if (databaseEngine == null)
                DbUtil.getBaseQuery(Passcode::class)?.set(dbEntity)
            else
                databaseEngine!!.set(Passcode::class, dbEntity)
        }
    }
}
