/*
 * Server-side operations for users: the own record, avatar upload and download, password change
 * and reset, device sessions, virtual-wallet user lists and the full data sync. Most calls run
 * inside userLevelReq, accountLevelReq or appAuthRequest, whose lambda receives an owner value
 * that is passed on to the generated API method. Each server user DTO goes through mapUser, which
 * also sets the universal-user flag from the cached configuration. fetchUser and updateSelf merge
 * server data into the copy held by LocalRepoBase and write it back, so fetchUser needs the user
 * to be stored locally first. The API clients and deviceRemote are shared lazy fields, created on
 * first use.
 */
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
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.utils.extensions.StringExt.Companion.convertToLong
import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.domain.entities.ble.authentication.BuildHeaderTokenRequest
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.serverapi.models.PasswordResetRequest
import com.beldeto.swdk.serverapi.models.UserResponseDto
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserMapper
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.SynchronizeResponse
import com.beldeto.swdk.sharing.utils.retryRequestApi
import com.beldeto.swdk.domain.entities.user.UpdateUserResult
import com.beldeto.swdk.domain.entities.user.enums.UpdateStatus
import com.beldeto.swdk.serverapi.extends_.apis.MediaApiExt
import com.beldeto.swdk.serverapi.models.NameModel
import com.beldeto.swdk.serverapi.models.UserSelfUpdatingRequestDto
import com.beldeto.swdk.sharing.mapper.extensions.BooleanExt.Companion.toStr
import com.beldeto.swdk.serverapi.models.UserUpdatingRequestDto

/**
 * The user's own record, avatar, password, device sessions and the organization sync, on the
 * user, password, media and organization APIs.
 */
open class UserRemoteRepoImpl : RemoteRepoBase(), IUserRemoteRepo {

    /**
     * The APIs are built lazily, so basePath is read on first use, not at construction.
     */
    internal val passwordApi by
    lazy { PasswordApi(basePath) }

    internal val userApi by
    lazy { UserApi(basePath) }

    private val mediaApi by
    lazy { MediaApi(basePath) }

    /**
     * Resolved from RemoteRepoManager on first access; fetchUser uses it to load device details
     * and terminateDeviceSession delegates to it.
     */
    internal val deviceRemote: IDeviceInfoRemoteRepo
        by lazy {
            RemoteRepoManager.instance.getInstance(IDeviceInfoRemoteRepo::class)
        }

    internal val orgApi: OrganizationApi by
    lazy { OrganizationApi(basePath) }

    override suspend fun changePassword(
        accountId: String,
        oldPassword: String,
        newPassword: String,
        isApiPassword: Boolean
    ): Boolean {
        // Only the account id is logged, never either password.
        Log.d(this, "AccountId = $accountId")
        // Only the old password follows isApiPassword. The new password is always AES-encoded,
        // whatever the flag says.
        val oldPasswordEncoded = if (isApiPassword) {
            UserDomainHelper().generateBase64Password(oldPassword)
        } else {
            UserDomainHelper().generateAesPassword(oldPassword)
        }
        val newPasswordEncoded = UserDomainHelper().generateAesPassword(newPassword)

        // The request carries both encoded passwords and the app package name taken from
        // deviceInfo.
        val request = ChangePasswordRequest(
            newPassword = newPasswordEncoded,
            password = oldPasswordEncoded,
            appPackageName = deviceInfo.appPackageName,
            passwordVersion = "V2"
        )
        // The call runs at account level for accountId, and the lambda passes the owner value to
        // the PUT; asBool turns its result into the Boolean returned.
        val result = accountLevelReq(accountId) {
            passwordApi.changePasswordUsingPUT(request, it)
        }
        return result.asBool()
    }

    override suspend fun downloadAvatar(
        userId: String,
        avatarId: String,
        onComplete: (String?) -> Unit
    ) {
        // An empty avatar id ends at once with an empty path, and no download is started.
        if (avatarId.isEmpty()) {
            onComplete("")
            return
        }
        with(FileDownloadExt) {
            // The download lambda fetches the image at user level for userId; the completion
            // lambda ignores both of its arguments and reports the avatar's relative path.
            fileAdapter.singleMediaDownload(
                MediaFilesHelper.getAvatarRelativePath(avatarId = avatarId),
                { userLevelReq(userId) { with(MediaApiExt) { mediaApi.downloadImage(avatarId, null, null, it) } } },
                { _, _ -> onComplete(MediaFilesHelper.getAvatarRelativePath(avatarId = avatarId)) }
            )
        }
    }

    override suspend fun fetchByIdentitySystem(
        identitySystem: String,
        filter: FilterData
    ): List<User> {
        // With no active user the request is made with an empty user id.
        val activeUserId = userLocalRepo.getActiveUserId().orEmpty()
        val response = userLevelReq(activeUserId) {
            // identitySystem must be numeric, since toLong throws on any other text; the filter
            // supplies limit, order, the orderBy value and start.
            userApi.fetchByBuildingSystemUsingGET(
                identitySystem.toLong(), filter.limit, filter.order, filter.orderBy.value, filter.start, it
            )
        }
        // A null response or null data gives an empty list.
        return response?.data?.map { mapUser(it) } ?: emptyList()
    }


    /**
     * Loads the stored user by [id] (cache first, then local database), fetches the user's own
     * record, links the locally stored organization and the remote device info to it, writes
     * the results back to cache and database and returns the fetched record.
     */
    override suspend fun fetchUser(id: String): User? {
        with(LocalRepoBase) {
            // A user absent from cache and database gives null before any network call.
            val user = get<User>(id) ?: return null
            val accountId = user.accountId
            // If the server returns no user, fetchUserSelf throws ErrorDetail with UserNotFound,
            // and it propagates from here.
            val self = fetchUserSelf(id)
            val organizationId = self.organizationId
            // The organization comes only from local storage; it is not fetched from the server.
            val org = if (organizationId != null)
                get<Organization>(organizationId)
            else null
            // Fall back to the fetched record's device when the stored one is missing or -1
            val deviceId = (user.deviceInfo?.id?.convertToLong() ?: -1L).takeUnless { it == -1L }
                ?: self.deviceInfo?.id?.convertToLong()
            // For example, a stored device id of 42 is used as is, while a missing stored device
            // becomes -1, is dropped by takeUnless, and the fetched record's device id is used;
            // with neither, device stays null and no device request is made.
            val device = deviceId?.let { deviceRemote.getDeviceInfo(user.id, deviceId) }

            // The local account, token, login time, organization and device are copied onto the
            // fetched record only when the server returns the requested id; otherwise the record
            // is stored without them.
            if (self.id == id) {
                self.organizationId = org?.id
                self.accountId = accountId
                self.account = user.account
                self.deviceInfoId = device?.deviceId
                self.deviceInfo = device
                self.updateLastSync()
                self.loginTime = user.loginTime
                self.token = user.token

                // Organization and device are written back only in this branch.
                org?.let { set(it) }
                device?.let { set(it) }
            }

            set(self)
            return self
        }
    }

//#################################################
//#################### var ########################
//#################################################

//#################################################
//################### constructor #################
//#################################################

//#################################################
//########### overrides & implementation ##########
//#################################################

    override suspend fun fetchUserSelf(userId: String): User {
        // The user id must be numeric for toLong; only the data part of the response is kept.
        val majsonRst = userLevelReq(userId) { owner ->
            userApi.selfGetByKeyUsingGET(userId.toLong(), owner).data
        }

        // A response without data is treated as an unknown user.
        if(majsonRst == null) {
            throw ErrorDetail(errorCode = ErrorCode.UserNotFound)
        }
        Log.v(majsonRst, "Self Get User response -> $majsonRst")
        val userDb = mapUser(majsonRst)

        Log.v(majsonRst, "Not yet implemented to update sql, maybe overwrite old value")
        return userDb ?: throw ErrorDetail(errorCode = ErrorCode.UserNotFound)
    }

    override suspend fun fetchUserSupportVirtualWallet(
        userId: String, start: Int
    ): ListDataStruct<User> {
        // PagingObject supplies both the start and the page limit, so fetchVirtualWalletUser's
        // default limit of 50 is not used here.
        val pageObj = PagingObject(start)
        val usersRst = fetchVirtualWalletUser(userId, pageObj.start, pageObj.limit)
        // A null result from the request becomes an empty ListDataStruct.
        return usersRst ?: ListDataStruct()
    }

//#################################################
//################# implementation ################
//#################################################

    private suspend fun fetchVirtualWalletUser(userId: String, start: Int = 0, limit: Int = 50): ListDataStruct<User>? {
        // Order and orderBy are sent as empty strings, with the arguments in the order limit,
        // order, orderBy, start, owner.
        val usersRst = userLevelReq(userId) { owner ->
            userApi.fetchByVirtualCredentialUsingGET(limit, "", "", start, owner)
        }
        // Null is returned when the request gives no response, and the caller turns that into an
        // empty result.
        usersRst ?: return null

        // The count is read from the response, not from the list size, so a page of 50 users can
        // carry a count of 120; a missing count becomes 0.
        val count = usersRst.count ?: 0L
        val usersOut = mutableListOf<User>()
        // When the response has no data, the count is still returned, with an empty list.
        val usersData = usersRst.data ?: run {
            return ListDataStruct(count, usersOut)
        }
        usersData.forEach { userDto ->
            val userOut = mapUser(userDto)

            usersOut.add(userOut)
        }
        return ListDataStruct(count, usersOut)
    }

    override suspend fun getAllUser(): List<User> {
        // Cached users first; otherwise load them from the database and refill the cache
        val parentGetAll = LocalRepoBase.getAll<User>()
        return doAfterGet(parentGetAll)
    }

    /**
     * executeAll drives the request, and each invocation is handled by a DeviceSessionsCall built
     * for this account and device type.
     */
    override suspend fun getDeviceSessions(accountId: String, deviceInfoType: String): List<DeviceInfo> =
        executeAll { DeviceSessionsCall(this, accountId, deviceInfoType)(it) }


    /*region Methods*/
    private suspend fun mapUser(user: UserResponseDto?): User {
        // Configuration is read from the cache, falling back to the database
        val configInfo = doAfterGet(LocalRepoBase.get<ConfigurationInfo>("ID")) as ConfigurationInfo?
        val universalOrgId = configInfo?.universalOrgId

        // A null DTO is mapped from an empty UserResponseDto, so a User is always returned.
        val userEntity = MapperManager.instance.getMapper<IUserMapper>()
            .fromDtoToEntity(user ?: UserResponseDto())
        // A user is universal when it belongs to the configured (positive) universal organization
        userEntity.isUniversalUser = universalOrgId?.let {
            it > 0L && it.toString() == userEntity.organizationId
        }

        return userEntity
    }

    override suspend fun resetPassword(email: String) {
        // The headers are built with the email as login key before the request, and the request is
        // then authorised at app level for the same email.
        val headers = beforeCallApi(BuildHeaderTokenRequest(loginKey = email))
        val body = PasswordResetRequest(appPackageName = deviceInfo.appPackageName)
        this.appAuthRequest(email) {
            ResetPasswordCall(this@UserRemoteRepoImpl, body, headers)(it)
        }
    }


    // Syncs all data for the user, then fetches the universal access data
    // when the locally stored user is a universal user.
    override suspend fun syncAllData(username: String): Pair<SynchronizeResponse?, BuildingAccessResponse?> {
        // The first sync is retried through retryRequestApi, and its result is the first element
        // of the returned pair.
        return retryRequestApi { SyncAllDataResultCall(this, username)() }.let {
            Log.d(this, "=== SYNC ALL DATA DONE === for user: $username")

            // The stored user is looked up with the username as its key.
            val user = LocalRepoBase.get<User>(username)

            // The universal sync runs only after the first sync and only when the flag is true;
            // false or null leaves the second element null.
            val universal = if (user?.isUniversalUser == true) {
                    retryRequestApi { SyncAllDataUniversalCall(this, user)() }
                }
                else null

            Log.d(this, "=== SYNC ALL DATA DONE === for user universal: $username")

            Pair(
                it,
                universal
            )
        }
    }


    override suspend fun terminateDeviceSession(
        accountId: String,
        deviceInfoKey: Long
    ): Boolean = deviceRemote.terminateDeviceSession(accountId, deviceInfoKey)

    override suspend fun updateAvatar(accountId: String, filePath: String, deleteAfterFinished: Boolean): UpdateUserResult {
        try {
            // The stored user is looked up by accountId; if it is missing, the upload is never
            // attempted.
            val user = userLocalRepo.get(accountId)
                ?: throw ErrorDetail(errorCode = ErrorCode.UserNotFound, message = "User does not exit")

            // Upload the file as the user's avatar and keep the returned media code
            val mediaCode = mediaApi.run {
                val fileBytes = fileAdapter.readBytes(filePath, true)
                    ?: throw ErrorDetail(errorCode = ErrorCode.Fail, message = "updateAvatar: Read file failed")
                val filename = fileAdapter.filename(filePath)
                MediaApiExt.run {
                    userLevelReq(user.id) { owner ->
                        val result = uploadAvatarUsingPOST(filename, fileBytes, owner)

                        // Only the first returned media item's code is used; an empty or missing
                        // list fails the update.
                        result.data?.firstOrNull()?.code
                            ?: throw ErrorDetail(errorCode = ErrorCode.Fail, message = "updateAvatar: Upload failed")
                    }
                }
            }

            // The request copies the stored user's profile, changes only the avatar to the new
            // media code, and sends the SMS flags as strings through toStr.
            val newUser = updateSelf(
                accountId,
                UserSelfUpdatingRequestDto(
                    autoAllocateLicenses = user.autoAllocateLicenses,
                    countryKey = user.countryId,
                    name = NameModel(user.fullName?.firstName, user.fullName?.lastName),
                    status = user.status,
                    avatarURL = mediaCode,
                    phone = user.phone,
                    phone2 = user.phone2,
                    phone2Sms = user.phone2SMS?.toStr(),
                    phoneSms = user.phoneSMS?.toStr()
                )
            )

            // A null result from updateSelf gives Failed, while errors thrown earlier propagate
            // instead of producing a status.
            return UpdateUserResult(
                if (newUser == null)
                    UpdateStatus.Failed
                else UpdateStatus.Success
            )
        } finally {
            // Runs on every exit, including a missing user, a failed read or a failed upload, so
            // with deleteAfterFinished set the file is removed whether or not the avatar changed.
            if (deleteAfterFinished) {
                fileAdapter.deleteFileOrDirectory(filePath, true)
            }
        }
    }

    /**
     * Sends the user's own changes to the server and merges the returned profile into the
     * cached and stored copy of the user.
     */
    override suspend fun updateSelf(userId: String, dto: UserSelfUpdatingRequestDto?): User? {
        // A null request body gives null with no server call.
        dto ?: return null
        val user = LocalRepoBase.get<User>(userId)

        // When the user is not stored locally, nothing is sent and null is returned.
        user?.let {
            // The request runs at user level for the stored user's id, and the inner it is the
            // owner value handed to UpdateSelfCall.
            val userResponseDto = userLevelReq(it.id) {
                UpdateSelfCall(this@UserRemoteRepoImpl, dto, userId)(it)
            } ?: return null
            Log.v(this, "update Self=$userId -> $userResponseDto")

            val dbUser = mapUser(userResponseDto)
            // Only the profile fields below are merged; id, account, token, device and
            // organization keep their stored values.
            user.autoAllocateLicenses = dbUser.autoAllocateLicenses
            user.fullName = dbUser.fullName
            user.status = dbUser.status
            user.username = dbUser.username
            user.avatarUrl = dbUser.avatarUrl
            user.email = dbUser.email
            user.loginByPhoneAllowed = dbUser.loginByPhoneAllowed
            user.phoneSMS = dbUser.phoneSMS
            user.phone2SMS = dbUser.phone2SMS
            user.phone = dbUser.phone
            user.phone2 = dbUser.phone2
            user.phone2SMS = dbUser.phone2SMS
            user.role = dbUser.role
            user.userStatus = dbUser.userStatus

            user.updateLastSync()
            // writes the merged user to the cache and the database
            LocalRepoBase.set(user)

            return user
        }

        return null
    }

    public override suspend fun updateUser(id: String, data: UserUpdatingRequestDto?): User? {
        // A null request body gives null with no server call.
        data ?: return null
        // Unlike updateSelf, this neither reads nor writes local storage.
        val res = this.userLevelReq(id) { UpdateUserCall(this@UserRemoteRepoImpl, id, data)(it) }
        // A null response gives null.
        if (res === null) return null
        Log.v(this@UserRemoteRepoImpl, "update User=${id} -> ${res}")
        // The mapped user is returned without being stored in the cache or the database.
        val user = this@UserRemoteRepoImpl.mapUser(res)
        Log.v(this@UserRemoteRepoImpl, "Not yet implemented to fix sql (current is overwrite)")
        return user
    }
}
