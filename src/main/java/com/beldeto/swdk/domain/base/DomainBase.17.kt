package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

abstract class DomainBase : Base() {

    // Stores the list in the cache, then writes each entity to the database through its mapper.
    // Once one write fails, the remaining entities are skipped and false is returned.
    suspend inline fun <reified T : BaseEntity> set(lst: List<T>): Boolean {
        var result = true
        CacheHelper.instance
        val key = T::class.qualifiedName ?: ""
        // Reuses the entry registered for this type; if it is missing or fails the cast, a new
        // entry replaces it in the map.
        val cacheEntity = CacheEntity.maps[key] as? CacheEntity<T> ?: CacheEntity(key)
        CacheEntity.maps[key] = cacheEntity
        cacheEntity.put(lst)
        lst.forEach {
            result = if (result) {
                val databaseHelper = DatabaseHelper.instance
                val data = MapperManager.getEntityToDbMapper<T, Any>().fromEntityToDb(it)
                if (data != null) {
                    (if (databaseHelper.databaseEngine == null) {
                        // Without a database engine, falls back to the type's base query; a null
                        // result from either path counts as a failed write.
                        DbUtil.getBaseQuery(T::class)?.set(data)
                    } else {
                        databaseHelper.databaseEngine!!.set(T::class, data)
                    }) ?: false
                } else {
                    false
                }
            } else {
                false
            }
        }
        // An empty list is still cached and returns true.
        return result
    }
}
