package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

class IdentitySystemImpl : DomainBase(), IIdentitySystem {

    // Fetches identity systems from the remote repository, caches them,
    // and stores each one in the local database.
    override suspend fun fetchIdentitySystems(userId: String, page: Int): ListDataStruct<IdentitySystem> {
        val result = identitySystemRemoteRepo.fetchIdentitySystems(userId, page)
        val dataList = result.dataList
        // cache identity list, keyed by the entity's qualified class name
        CacheHelper.getInstance()
        val qualifiedName = IdentitySystem::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cacheEntity = CacheEntity.maps[qualifiedName] as? CacheEntity<IdentitySystem>
            ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cacheEntity
        cacheEntity.put(dataList)
        // store identity list in database; stops saving after the first failure
        var isListStored = true
        dataList.forEach { identitySystem ->
            isListStored = isListStored && run {
                val databaseHelper = DatabaseHelper.getInstance()
                @Suppress("UNCHECKED_CAST")
                val mapper = MapperManager.getEntityToDbMapper<IdentitySystem>() as IDbEntityMapper<Any, IdentitySystem>
                val dbEntity = mapper.fromEntityToDb(identitySystem)
                if (dbEntity != null) {
                    val databaseEngine: IBaseQueryWithTableName<Any>? = databaseHelper.databaseEngine
                    // The shared database engine takes precedence. The per-class base query is
                    // used only when no engine is set.
                    val saved: Boolean? = if (databaseEngine == null) {
                        val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(IdentitySystem::class)
                        baseQuery?.set(dbEntity)
                    } else {
                        databaseEngine.set(IdentitySystem::class, dbEntity)
                    }
                    // A missing base query yields null, which counts as a failed save.
                    saved ?: false
                } else {
                    // A null mapping also counts as a failure, so the remaining items are not
                    // saved.
                    false
                }
            }
        }
        // Returned unchanged whether or not the database writes succeeded.
        return result
    }
}
