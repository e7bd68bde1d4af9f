/*
 * Declares the suspend operations a remote user source adds to IRemoteRepo for User, covering
 * profile and avatar updates, lookups, passwords, device sessions and synchronization. Every
 * member suspends, so callers need a coroutine.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.user.UpdateUserResult
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.SynchronizeResponse
import com.beldeto.swdk.serverapi.models.UserSelfUpdatingRequestDto
import com.beldeto.swdk.serverapi.models.UserUpdatingRequestDto

interface IUserRemoteRepo : IRemoteRepo<User> {
    /**
     * Both update methods accept a null request body and return a nullable User, so callers must
     * handle an absent result.
     */
    suspend fun updateSelf(id: String, data: UserSelfUpdatingRequestDto?): User?
    suspend fun updateUser(id: String, data: UserUpdatingRequestDto?): User?

    suspend fun updateAvatar(
        id: String,
        filePath: String,
        deleteAfterFinished: Boolean = false
    ): UpdateUserResult?

    suspend fun downloadAvatar(
        userId: String,
        mediaCode: String,
        callback: (String?) -> Unit
    )

    suspend fun fetchUser(id: String): User?
    suspend fun fetchUserSelf(id: String): User?
    suspend fun fetchUserSupportVirtualWallet(userId: String, page: Int): ListDataStruct<User>

    /**
     * Leaving out isApiPassword passes false.
     */
    suspend fun changePassword(
        accountId: String,
        oldPassword: String,
        newPassword: String,
        isApiPassword: Boolean = false
    ): Boolean

    suspend fun resetPassword(username: String)

    /**
     * Either half of the Pair may be null on its own, so callers check each response separately.
     */
    suspend fun syncAllData(userId: String): Pair<SynchronizeResponse?, BuildingAccessResponse?>

    suspend fun getDeviceSessions(
        accountId: String,
        deviceInfoType: String,
    ): List<DeviceInfo>

    /**
     * Sessions listed per type by getDeviceSessions are ended here by their numeric key, and the
     * Boolean gives the outcome.
     */
    suspend fun terminateDeviceSession(
        accountId: String,
        deviceInfoKey: Long
    ): Boolean

    suspend fun getAllUser(): List<User>

    suspend fun fetchByIdentitySystem(identitySystemId: String, filter: FilterData): List<User>
}
