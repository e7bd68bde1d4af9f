/*
 * Keeps users in a per-type in-memory cache backed by a database, and works out which user is
 * active. Reads try the cache first, fall back to the database and write any hit back into the
 * cache. Writes and deletes change the cache before the database. The database engine is used when
 * one is configured; otherwise a per-entity base query is used, and a missing query counts as
 * false. The active user's id lives in one AppState record stored under the id "ID", and
 * setActiveUser is the only method here that writes that record.
 */
package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.services.helpers.MediaFilesHelper
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.app.AppState

/**
 * Local user repository; resolves the active user and loads its context,
 * organization and wallet setting, from the cache or else from the database.
 */
open class UserLocalRepoImpl : LocalRepoBase("USER_LOCAL"), IUserLocalRepo {

    // Removes the user from the cache first, then from the database; the result is the database's.
    override suspend fun delete(id: String): Boolean {
        CacheHelper.instance
        // This repeats what getCache<User>() does: it looks up the shared cache by qualified class
        // name, and creates and registers one if there is none.
        val entityName = User::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cacheEntity = CacheEntity.maps[entityName] as? CacheEntity<User>
            ?: CacheEntity<User>(entityName)
        CacheEntity.maps[entityName] = cacheEntity
        cacheEntity.delete(id)

        val databaseHelper = DatabaseHelper.instance
        // With no engine, DbUtil's per-class query is used; if that query is also unavailable,
        // deleted stays null and the method returns false.
        val deleted = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(User::class)?.delete(id)
        } else {
            databaseHelper.databaseEngine!!.delete(User::class, id)
        }
        return deleted ?: false
    }


    // Looks up a user by id, attaches the wallet setting stored under the same id and
    // marks the user active when the id matches the active user of the app state.
    override suspend fun get(id: String): User? {
        // A missing user ends the lookup; the wallet setting may be null and then replaces any
        // setting already on the user.
        val user = fetch<User>(id) ?: return null
        val setting = fetch<WalletSetting>(id)
        user.walletSetting = setting
        val appState = getAppState()
        // The flag is worked out again on each call from the stored app state, not kept on the
        // cached user.
        user.isActiveUser = id == appState.activeUserId
        return user
    }

    // Reads from the cache first, falls back to the database and caches what was found.
    suspend inline fun <reified T : BaseEntity> fetch(id: String): T? {
        // Only non-null results are cached, so an id that is missing from both cache and database
        // hits the database on every call.
        return getCache<T>().get(id) ?: run {
            loadFromDb<T>(id)
                ?.also { getCache<T>().put(it) }
        }
    }

    /**
     * Returns null when the row is absent or no query is available; otherwise the stored object is
     * turned into the entity by the registered mapper for T.
     */
    inline fun <reified T : BaseEntity> loadFromDb(id: String): T? {
        val databaseHelper = DatabaseHelper.instance
        val persistedObject = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.get(id)
        } else {
            databaseHelper.databaseEngine!!.get(T::class, id)
        } ?: return null

        val entityDbMapperGeneric: IDbEntityMapper<Any, T> =
            MapperManager.getEntityToDbMapper<T>()

        return entityDbMapperGeneric.fromDbToEntity(persistedObject)
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : BaseEntity> getCache(): CacheEntity<T> {
        CacheHelper.instance
        val name = T::class.qualifiedName ?: ""
        // The as? cast checks only for CacheEntity, not its type argument, so the name alone picks
        // the cache; a new empty cache is created the first time a type is used.
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity(name)
        CacheEntity.maps[name] = cache
        return cache
    }


    /**
     * Fills in the full active user: context-based password rights, organization details, avatar
     * permission and wallet setting, on top of what get() provides.
     */
    override suspend fun getActiveUser(): User {
        // Throws SessionInvalid if the app state holds no active user id.
        val activeUserId = getActiveUserId()
        val activeUser = get(activeUserId).also {
            Log.v(this, "activeUser[$activeUserId] found=${it != null}")
        } ?: getAll().firstOrNull { it.isUniversalUser != true }?.also {
            Log.d(this, "found user by first of exist userId=${it.id}")
            setActiveUser(it.id)
        }
        ?: throw ErrorDetail(
            errorCode = ErrorCode.SessionInvalid, message = "activeUser not found"
        )

        /// find user's context and fill needed data
        val userContext = get<UserContext>(activeUser.id)
        val userCredential = userContext?.credential
        Log.d(activeUser, "userCredential type = ${userCredential?.type}")
        // With no context or credential the user cannot change password.
        activeUser.canChangePassword = userCredential?.canChangePassword() ?: false

        /// find user's organization and fill needed data
        val organization = activeUser.organizationId?.let { LocalRepoBase.get<Organization>(it) }
        activeUser.also {
            it.organizationName = organization?.name
            it.organizationImage = MediaFilesHelper.getOrgAbsPath(organization?.logoUrl)
            // Users without an organization may change their avatar by default.
            it.canChangeAvatar = organization?.allowChangeAvatar ?: true
            // If the organization or its contact id is null, toString yields the text "null"
            // rather than null.
            it.organizationContract = organization?.primaryContactId.toString()
            it.isActiveUser = true
        }

        // The wallet setting is read through LocalRepoBase.get rather than fetch.
        activeUser.walletSetting = LocalRepoBase.get<WalletSetting>(activeUser.id)
        return activeUser
    }


    open override suspend fun getActiveUserId(): String {
        val appState = getAppState()
        val activeUserId = appState.activeUserId
        // Null and empty ids are both treated as no session.
        if (activeUserId.isNullOrEmpty()) {
            throw ErrorDetail(errorCode = ErrorCode.SessionInvalid, message = "ActiveUserId not set")
        }
        return activeUserId
    }

    open override suspend fun getActiveUserWithBasicInfo(): User {
        val activeUserId = getActiveUserId()
        // Unlike getActiveUser, this skips context and organization enrichment and has no fallback
        // to another user.
        val userEntity = get(activeUserId)
            ?: throw ErrorDetail(errorCode = ErrorCode.SessionInvalid, message = "activeUser not found")
        return userEntity
    }


    override suspend fun getAll(): List<User> {
        val cachedUsers = CacheHelper.instance.getAll<User>()
        // fall back to the database and refill the cache when nothing is cached
        val usersFromDb = cachedUsers ?: CacheHelper.instance.syncAll(LocalRepoBase.getAll<User>(false))

        //add additional info
        usersFromDb.forEach { user ->
            val organization = user.organizationId?.let { LocalRepoBase.get<Organization>(it) }
            user.organizationName = organization?.name
            user.organizationContract = organization?.primaryContactId.toString()
            user.walletSetting = LocalRepoBase.get<WalletSetting>(user.id)
            user.account = user.accountId?.let { LocalRepoBase.get<Account>(it) }
            user.deviceInfo = user.deviceInfoId?.let { LocalRepoBase.get<DeviceInfo>(it) }
            // The app state is reloaded for each user in the list.
            user.isActiveUser = user.id == getAppState().activeUserId
        }
        return usersFromDb
    }


    // Loads the single app state record (cache first, then database); falls back to a fresh one.
    private suspend fun getAppState(): AppState {
        // A fresh AppState is not saved here; it is first persisted when setActiveUser writes it.
        return get<AppState>(id = "ID")
            ?: AppState().also { it.id = "ID" }
    }


    override suspend fun removeAll(): Boolean {
        CacheHelper.instance
        val qualifiedName = User::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<User> ?: CacheEntity<User>(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        // The cache is emptied before the database delete, so a failed database delete still
        // leaves the cache empty.
        cache.deleteAll()

        val instance = DatabaseHelper.instance
        // Without a configured engine, fall back to the per-entity query
        val deleted = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(User::class)?.deleteAll()
        } else {
            instance.databaseEngine!!.deleteAll(User::class)
        }
        return deleted ?: false
    }

    override suspend fun set(entity: User): Boolean {
        CacheHelper.instance
        val qualifiedName = User::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<User> ?: CacheEntity<User>(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        cache.put(entity)

        val instance = DatabaseHelper.instance
        // The entity is already cached at this point, so if mapping returns null the method
        // returns false while the cache still holds the entity.
        val dbObject = MapperManager.getEntityToDbMapper<User>().fromEntityToDb(entity) ?: return false
        val stored = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(User::class)?.set(dbObject)
        } else {
            instance.databaseEngine!!.set(User::class, dbObject)
        }
        return stored ?: false
    }

    /**
     * Sets the active user to the passed [id].
     * Also changes the appState in cache and database.
     */
    override suspend fun setActiveUser(id: String): Boolean {
        val appState: AppState = getAppState()
        val activeUserId = appState.activeUserId
        if (activeUserId != null) {
            // Re-selecting the current user returns true without writing anything.
            if (activeUserId == id) return true

            val currentActiveUser = get(activeUserId)
            currentActiveUser?.isActiveUser = false
        }
        // The new id is not checked against stored users; the app state is updated even when get
        // returns null.
        val activeUser = get(id)
        activeUser?.isActiveUser = true
        appState.activeUserId = id

        // set in the cache memory
        CacheHelper.instance.put(appState)

        // persist in the database
        val appStateStatus = DatabaseHelper.instance.set(appState)
        Log.d(this, "set active userId=$id status=$appStateStatus")
        return appStateStatus
    }
}
