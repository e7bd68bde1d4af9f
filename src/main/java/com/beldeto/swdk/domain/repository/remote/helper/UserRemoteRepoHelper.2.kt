package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.serverapi.models.AccessRuleRetrievingResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.access.rule.IAccessRuleMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {
    // Maps each response to an access rule, caches it and stores it in the database.
    private suspend fun saveAccessRules(accessRules: Array<AccessRuleRetrievingResponse>?) {
        // Null or empty input returns before any cache or database work.
        if (accessRules.isNullOrEmpty())
            return

        accessRules.forEach {
            val mapper = MapperManager.getInstance().getMapper<IAccessRuleMapper>()
            val target = mapper.fromDtoToEntity(it)

            // put into the cache kept for the access rule type
            CacheHelper.getInstance()
            val qualifiedName = AccessRule::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<AccessRule>
                ?: CacheEntity(qualifiedName)
            // Writing the cache back keeps one shared cache per type, created on first use and
            // reused afterwards.
            CacheEntity.maps[qualifiedName] = cache
            cache.put(target)

            // store data
            val databaseHelper = DatabaseHelper.getInstance()
            val dbEntity = MapperManager.getEntityToDbMapper<AccessRule>().fromEntityToDb(target)
            // A null database entity leaves the rule cached but not stored, and it is still logged
            // as saved.
            if (dbEntity != null) {
                val engine = databaseHelper.databaseEngine
                if (engine == null) {
                    // With no engine, the write goes through the base query; if none exists for
                    // the type, the rule is not stored.
                    DbUtil.getBaseQuery(AccessRule::class)?.set(dbEntity)
                } else {
                    engine.set(AccessRule::class, dbEntity)
                }
            }
            Log.d(this, "SAVE: AccessRule -> " + target.id)
        }
    }
}
