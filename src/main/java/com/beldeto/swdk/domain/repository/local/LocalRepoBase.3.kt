package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
open class LocalRepoBase : Base() {
    companion object {

        // Reads the entity stored under key straight from the database or, when useCache is set,
        // through the cache of its type, storing a database hit back in that cache
        suspend inline fun <reified E : BaseEntity> getDb(key: String, useCache: Boolean = true) : E? {
            if (!useCache) {
                val dbe = DatabaseHelper.instance.run {
                    // With no engine set, the base query for E's class is used instead; a missing
                    // query and a missing row both yield null.
                    if(databaseEngine == null) DbUtil.getBaseQuery(E::class)?.get(key)
                    else databaseEngine!!.get(E::class, key)
                }
                return if(dbe == null) null
                else DbUtil.run { MapperManager.getEntityToDbMapper<E>().fromDbToEntity(dbe) }
            }
            val cached = CacheHelper.instance.run {
                // Maps are keyed by the qualified class name, so classes without one all share a
                // single map.
                CacheEntity.getMap<E>(E::class.qualifiedName ?: "")
            }
            val cachedEntity = cached.get(key)
            // A cache hit returns without reading the database, even if the stored row has changed
            // since.
            if(cachedEntity != null) return cachedEntity

            val dbVal = DatabaseHelper.instance.run {
                if(databaseEngine == null) DbUtil.getBaseQuery(E::class)?.get(key)
                else databaseEngine!!.get(E::class, key)
            }
            val entityVal = if(dbVal == null) null
            else DbUtil.run { MapperManager.getEntityToDbMapper<E>().fromDbToEntity(dbVal) }
            // Misses are never cached, so an absent key reaches the database on every call.
            if(entityVal != null) {
                CacheHelper.instance.run {
                    CacheEntity.getMap<E>(E::class.qualifiedName ?: "").put(entityVal)
                }
            }
            return entityVal
        }
    }
}
