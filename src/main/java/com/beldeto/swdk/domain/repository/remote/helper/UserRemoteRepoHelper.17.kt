package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.UserResponseDto
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserMapper
import com.beldeto.swdk.utils.extensions.LongExt.Companion.convertToString
import com.beldeto.swdk.utils.logs.Log

internal object UserRemoteRepoHelper : RemoteRepoBase() {

    // Stores a synced user: looks up the user's context and configuration through the cache
    // and database, maps the user, saves it, and then saves the user's credentials, device
    // info and card system.
    private suspend fun saveUser(
        userDto: UserResponseDto?,
        universalCard: BuildingAccessResponse? = null
    ) {
        val userId = userDto?.userKey.convertToString() ?: ""

        CacheHelper.getInstance()
        val userContextCacheName = UserContext::class.qualifiedName ?: ""
        val userContextCache = CacheEntity.maps[userContextCacheName] as? CacheEntity<BaseEntity>
            ?: CacheEntity<BaseEntity>(userContextCacheName)
        // Registering the cache in the shared map lets later lookups reuse this instance.
        CacheEntity.maps[userContextCacheName] = userContextCache
        var userContext = userContextCache.get(userId) as BaseEntity?
        if (userContext == null) {
            val databaseHelper = DatabaseHelper.getInstance()
            // Without a database engine the per-class base query is used; with one, the engine is
            // queried by class.
            val storedUserContext: Any? = if (databaseHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(UserContext::class)
                baseQuery?.get(userId)
            } else {
                val query: IBaseQueryWithTableName<Any> = databaseHelper.databaseEngine!!
                query.get(UserContext::class, userId)
            }
            userContext = storedUserContext?.let {
                MapperManager.getEntityToDbMapper<UserContext>().fromDbToEntity(it)
            }

            // Only hits are cached, so a missing context is read from the database on every call.
            if (userContext != null) {
                CacheHelper.getInstance()
                val cacheName = UserContext::class.qualifiedName ?: ""
                val cache = CacheEntity.maps[cacheName] as? CacheEntity<BaseEntity>
                    ?: CacheEntity<BaseEntity>(cacheName)
                CacheEntity.maps[cacheName] = cache
                cache.put(userContext)
            }
        }

        // doAfterGet is applied whether the value came from the cache or the database.
        val userContextAfterProcess = doAfterGet(userContext) as UserContext?

        // The configuration holds the universalOrgId
        CacheHelper.getInstance()
        val configurationCacheName = ConfigurationInfo::class.qualifiedName ?: ""
        val configurationCache = CacheEntity.maps[configurationCacheName] as? CacheEntity<BaseEntity>
            ?: CacheEntity<BaseEntity>(configurationCacheName)
        CacheEntity.maps[configurationCacheName] = configurationCache
        // The configuration is kept as a single record under this fixed id.
        val configId = "ID"
        var configurationInfo = configurationCache.get(configId) as BaseEntity?
        if (configurationInfo == null) {
            val databaseHelper = DatabaseHelper.getInstance()
            val storedConfiguration: Any? = if (databaseHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(ConfigurationInfo::class)
                baseQuery?.get(configId)
            } else {
                val query: IBaseQueryWithTableName<Any> = databaseHelper.databaseEngine!!
                query.get(ConfigurationInfo::class, configId)
            }
            configurationInfo = storedConfiguration?.let {
                MapperManager.getEntityToDbMapper<ConfigurationInfo>().fromDbToEntity(it)
            }

            if (configurationInfo != null) {
                CacheHelper.getInstance()
                val cacheName = ConfigurationInfo::class.qualifiedName ?: ""
                val cache = CacheEntity.maps[cacheName] as? CacheEntity<BaseEntity>
                    ?: CacheEntity<BaseEntity>(cacheName)
                CacheEntity.maps[cacheName] = cache
                cache.put(configurationInfo)
            }
        }

        val configurationInfoAfterProcess = doAfterGet(configurationInfo) as ConfigurationInfo?
        val universalOrgId = configurationInfoAfterProcess?.universalOrgId

        // A null DTO saves nothing, though the lookups above still run.
        userDto?.let { user ->
            val mapper =
                MapperManager.getInstance().getMapper<IUserMapper>() as IUserMapper
            val userMapped = mapper.fromDtoToEntity(user)
            userMapped.apply userMapped@{
                Log.d(this@UserRemoteRepoHelper, "SAVE: UserDto -> $id")
                // Null when the configuration has no universalOrgId; true only for a positive id
                // whose decimal text equals organizationId exactly, so 42 matches "42" but not
                // "042".
                isUniversalUser = universalOrgId
                    ?.let { uni -> uni > 0 && uni.toString() == organizationId }
                // With no stored context this user becomes the active user; a universal user skips
                // reloading saved info. Otherwise the existing record is updated.
                if (userContextAfterProcess == null)
                    authenticationSvc.setActiveUserAndUserContext(
                        log = "=== SAVE USER AFTER SYNC ALL ===",
                        this@userMapped,
                        isNeedToLoadInfoSaved = isUniversalUser != true
                    )
                else updateUser(this@userMapped)
            }

            // A supplied universal card replaces the DTO's building accesses, so only that one
            // credential is saved.
            if (universalCard != null)
                saveCredential(arrayOf(universalCard), userId)
            else saveCredential(user.buildingAccesses, userId)
            saveDeviceInfo(user.deviceInfo)
            saveCardSystem(user.cardSystem)
        }
    }
}
