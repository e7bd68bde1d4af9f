package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.RemoteRepoManager
import com.beldeto.swdk.domain.repository.contracts.remote.IDeviceInfoRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.domain.services.helpers.MediaFilesHelper
import com.beldeto.swdk.domain.services.helpers.user.UserDomainHelper
import com.beldeto.swdk.infrastructure.file.ext.FileDownloadExt
import com.beldeto.swdk.serverapi.apis.MediaApi
import com.beldeto.swdk.serverapi.apis.OrganizationApi
import com.beldeto.swdk.serverapi.apis.PasswordApi
import com.beldeto.swdk.serverapi.apis.UserApi
import com.beldeto.swdk.serverapi.models.ChangePasswordRequest
import com.beldeto.swdk.utils.logs.Log

open class UserRemoteRepoImpl : RemoteRepoBase(), IUserRemoteRepo {

    /**
     * The APIs are built lazily, so getBasePath() is read on first use, not at construction.
     */
    private val passwordApi by
    lazy { PasswordApi(getBasePath()) }

    private val userApi by
    lazy { UserApi(getBasePath()) }

    private val mediaApi by
    lazy { MediaApi(getBasePath()) }

    private val deviceRemote: IDeviceInfoRemoteRepo
        by lazy {
            RemoteRepoManager.instance.getInstance(IDeviceInfoRemoteRepo::class)
        }

    private val orgApi: OrganizationApi by
    lazy { OrganizationApi(getBasePath()) }

    override suspend fun changePassword(
        accountId: String,
        oldPassword: String,
        newPassword: String,
        useBase64: Boolean
    ): Boolean {
        Log.d(this, "AccountId = $accountId")
        // Only the old password follows useBase64. The new password is always AES-encoded,
        // whatever the flag says.
        val oldPasswordEncoded = if (useBase64) {
            UserDomainHelper().generateBase64Password(oldPassword)
        } else {
            UserDomainHelper().generateAesPassword(oldPassword)
        }
        val newPasswordEncoded = UserDomainHelper().generateAesPassword(newPassword)

        val request = ChangePasswordRequest(
            newPassword = newPasswordEncoded,
            password = oldPasswordEncoded,
            appPackageName = getDeviceInfo().getAppPackageName(),
            delAcc2faRecords = true,
            separator = "V2"
        )
        val result = accountLevelReq(accountId) {
            passwordApi.changePassword(request)
        }
        return result.asBool()
    }

    override suspend fun downloadAvatar(
        userId: String,
        avatarId: String?,
        onComplete: ((path: String) -> Unit)?
    ) {
        // A null or empty avatarId skips the download and still calls onComplete, with an empty
        // path.
        if (avatarId.isNullOrEmpty()) {
            onComplete?.invoke("")
            return
        }
        // The same relative path is both the download target and the path passed to onComplete.
        FileDownloadExt.singleMediaDownload(
            getFileAdapter(),
            MediaFilesHelper.getAvatarRelativePath(avatarId = avatarId),
            { userApi.getUserAvatar(userId, avatarId) },
            { onComplete?.invoke(MediaFilesHelper.getAvatarRelativePath(avatarId = avatarId)) }
        )
    }

    override suspend fun fetchByIdentitySystem(
        identitySystem: String,
        filter: FilterData
    ): List<User> {
        // The lookup runs as the active local user, not as a user chosen by the caller.
        val activeUserId = getUserLocalRepo().getActiveUserId()
        val response = userLevelReq(activeUserId) {
            userApi.getUsersByIdentitySystem(identitySystem, filter)
        }
        // A null response gives an empty list instead of null.
        return response?.map { mapUser(it) } ?: emptyList()
    }

}
