package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.serverapi.models.UserSelfUpdatingRequestDto
import com.beldeto.swdk.serverapi.models.UserUpdatingRequestDto
import com.beldeto.swdk.utils.logs.Log

/**
 * Each contract method forwards its arguments unchanged to a matching SuspendImpl helper; only
 * updateUser has its own logic here.
 */
public open class UserRemoteRepoImpl() : RemoteRepoBase(), IUserRemoteRepo {
    public override suspend fun changePassword(
        accountId: String,
        oldPassword: String,
        newPassword: String,
        isApiPassword: Boolean
    ) = changePasswordSuspendImpl(accountId, oldPassword, newPassword, isApiPassword)

    public override suspend fun downloadAvatar(
        userId: String,
        fileName: String,
        callback: (String) -> (Unit)
    ) = downloadAvatarSuspendImpl(userId, fileName, callback)

    public override suspend fun fetchByIdentitySystem(identitySystemId: String, filter: FilterData) =
        fetchByIdentitySystemSuspendImpl(identitySystemId, filter)

    public override suspend fun fetchUser(id: String) = fetchUserSuspendImpl(id)

    public override suspend fun fetchUserSelf(id: String) = fetchUserSelfSuspendImpl(id)

    public override suspend fun fetchUserSupportVirtualWallet(userId: String, page: Int) =
        fetchUserSupportVirtualWalletSuspendImpl(userId, page)

    public override suspend fun getAllUser() = getAllUserSuspendImpl()

    public override suspend fun getDeviceSessions(accountId: String, deviceInfoType: String) =
        getDeviceSessionsSuspendImpl(accountId, deviceInfoType)

    public override suspend fun resetPassword(username: String) = resetPasswordSuspendImpl(username)

    public override suspend fun syncAllData(userId: String) = syncAllDataSuspendImpl(userId)

    public override suspend fun terminateDeviceSession(accountId: String, deviceInfoKey: Long) =
        terminateDeviceSessionSuspendImpl(accountId, deviceInfoKey)

    public override suspend fun updateAvatar(
        id: String,
        filePath: String,
        deleteAfterFinished: Boolean
    ) = updateAvatarSuspendImpl(id, filePath, deleteAfterFinished)

    public override suspend fun updateSelf(id: String, data: UserSelfUpdatingRequestDto) =
        updateSelfSuspendImpl(id, data)

    public override suspend fun updateUser(id: String, data: UserUpdatingRequestDto): User? {
        // The update request runs inside userLevelReq, keyed by the same id that is sent in the
        // update.
        val res = this.userLevelReq(id) { updateUserRes(id, data) }
        // A null response from userLevelReq ends the call with null, so nothing is logged or
        // mapped and callers get no User.
        if (res === null) return null
        Log.v(this@UserRemoteRepoImpl, "update User=${id} -> ${res}")
        // The returned User is built from the response rather than from the request data.
        val user = this@UserRemoteRepoImpl.mapUser(res)
        Log.v(this@UserRemoteRepoImpl, "Not yet implemented to fix sql (current is overwrite)")
        return user
    }
}
