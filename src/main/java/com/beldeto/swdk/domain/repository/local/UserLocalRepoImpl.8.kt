package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.utils.logs.Log

open class UserLocalRepoImpl : LocalRepoBase(), IUserLocalRepo {

    override suspend fun get(id: String): User? {
        return getSuspendImpl(this, id)
    }

    override suspend fun getAll(): List<User> {
        return getAllSuspendImpl(this)
    }

    /**
     * Adds or updates [entity], returns true if the process is successful and false otherwise.
     */
    override suspend fun set(entity: User): Boolean {
        return setSuspendImpl(this, entity)
    }

    /**
     * Sets the active user to the passed [id].
     * Also changes the appState in cache and database.
     */
    override suspend fun setActiveUser(id: String): Boolean {
        // The flow is clear the previous user, mark the new one, then store the new id in the
        // cache and then in the database.
        val appState: AppState = getAppState()
        val activeUserId = appState.activeUserId
        if (activeUserId != null) {
            // Returns early when the id is already active, so neither the cache nor the database
            // is written.
            if (activeUserId == id) return true

            // If the previous active user is not found, no user has its flag cleared, but the id
            // is still replaced below.
            val currentActiveUser = get(activeUserId)
            currentActiveUser?.setActiveUser(false)
        }
        val activeUser = get(id)
        activeUser?.setActiveUser(true)
        // The id is stored even when no user with this id is found.
        appState.activeUserId = id

        // set in the cache memory
        CacheHelper.getInstance().put(appState)

        // persist in the database
        val appStateStatus = DatabaseHelper.getInstance().set(appState)
        Log.d(this, "set active userId=$id status=$appStateStatus")
        // Reports only the database write; the cache already holds the new id even when this is
        // false.
        return appStateStatus
    }

    /**
     * Returns the active user entity in the database. If there's no active user
     * then null will be returned
     */
    override suspend fun getActiveUser(): User? {
        return getActiveUserSuspendImpl(this)
    }

    /**
     * Returns the active user with its basic properties.
     */
    override suspend fun getActiveUserWithBasicInfo(): User? {
        return getActiveUserWithBasicInfoSuspendImpl(this)
    }

    /**
     * Removes [id] from the users in the repository.
     *
     * @param id
     * @return true if the deletion operation is successful and false otherwise.
     */
    override suspend fun delete(id: String): Boolean {
        return deleteSuspendImpl(this, id)
    }

    /**
     * Removes all users from the repository.
     */
    override suspend fun removeAll(): Boolean {
        return removeAllSuspendImpl(this)
    }

    override suspend fun getActiveUserId(): String? {
        return getActiveUserIdSuspendImpl(this)
    }
}
