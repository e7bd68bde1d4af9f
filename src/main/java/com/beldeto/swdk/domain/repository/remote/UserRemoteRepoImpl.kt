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
 * Each contract method forwards its arguments unchanged to a matching SuspendImpl helper; only
 * updateUser has its own logic here.
 */
open class UserRemoteRepoImpl(
    private val api: IUserRemoteApi
) : RemoteRepoBase(), IUserRemoteRepo {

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


    /**
     * Loads the stored user by [id] (cache first, then local database), fetches the user's own
     * record, links the locally stored organization and the remote device info to it, writes
     * the results back to cache and database and returns the fetched record.
     */
    override suspend fun fetchUser(id: String): User? {
        with(LocalRepoBase) {
            // With no stored user, nothing is fetched and null is returned.
            val user = getLocal<User>(id) ?: return null
            val accountId = user.accountId
            val self = fetchUserSelf(id)
            val organizationId = self.organizationId
            val org = if (organizationId != null)
                // Looked up only locally; when absent, self.organizationId becomes null.
                getLocal<Organization>(organizationId)
            else null
            // Fall back to the fetched record's device when the stored one is missing or -1
            val deviceId = (user.deviceInfo?.id?.convertToLong() ?: -1L).takeUnless { it == -1L }
                ?: self.deviceInfo?.id?.convertToLong()
            val device = deviceId?.let { deviceRemote.getDeviceInfo(user.id, deviceId) }

            // Account, token, login time, organization and device are copied over only when the
            // fetched record has the requested id; otherwise self is stored without them.
            if (self.id == id) {
                self.organizationId = org?.id
                self.accountId = accountId
                self.account = user.account
                self.deviceInfoId = device?.deviceId
                self.deviceInfo = device
                self.updateLastSync()
                self.loginTime = user.loginTime
                self.token = user.token

                org?.put()
                org?.insert()
                device?.put()
                device?.insert()
            }

            // Runs whether or not the ids matched, so the fetched record is always stored.
            self.put()

            self.insert()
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
        val majsonRst = userLevelReq(userId) { owner ->
            userApi.getUserByIdUsingGET(userId, owner)
        }

        // A null response means no user for this id, so it fails instead of returning a partial
        // result.
        if(majsonRst == null) {
            throw ErrorDetail(errCode = ErrorCode.UserNotFound)
        }
        Log.v(majsonRst, "Self Get User response -> $majsonRst")
        val userDb = mapUser(majsonRst)

        Log.v(majsonRst, "Not yet implemented to update sql, maybe overwrite old value")
        // A response that maps to no user is treated the same as no response: UserNotFound.
        return userDb ?: throw ErrorDetail(errCode = ErrorCode.UserNotFound)
    }

    override suspend fun fetchUserSupportVirtualWallet(
        userId: String, start: Int
    ): ListDataStruct<User>? {
        // Paging size comes from PagingObject; only the start offset is supplied here.
        val pageObj = PagingObject(start)
        val usersRst = fetchVirtualWalletUser(userId, pageObj.start, pageObj.limit)
        return usersRst
    }

//#################################################
//################# implementation ################
//#################################################

    private suspend fun fetchVirtualWalletUser(userId: String, start: Int = 0, limit: Int = 50): ListDataStruct<User>? {
        val usersRst = userLevelReq(userId) { owner ->
            userApi.fetchByVirtualCredentialUsingGET(limit, "", "", start, owner)
        }
        // A null response is passed to the caller as null rather than thrown, unlike
        // fetchUserSelf.
        usersRst ?: return null

        // A missing count is reported as 0.
        val count = usersRst.count ?: 0L
        val usersOut = mutableListOf<User>()
        // Missing data returns an empty list but keeps the reported count, so the caller still
        // sees the total.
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
        val parentGetAll = CacheHelper.getInstance().getAll<User>() ?: run {
            // When the database returns null, an empty list is synced instead, so the cache is
            // still refilled when there are no users. Whatever syncAll returns becomes the result.
            CacheHelper.getInstance().syncAll(
                DbUtil.getAll<User>()?.mapNotNull {
                    // Rows the mapper turns into null are dropped, so the cache can hold fewer
                    // users than the database.
                    MapperManager.getEntityToDbMapper<User>(User::class).fromDbToEntity(it)
                } ?: emptyList()
            )
        }
        // Cached and database results both pass through doAfterGet.
        return doAfterGet(parentGetAll)
    }

    /**
     * Device sessions always come from the server; neither the cache nor the database is read
     * here.
     */
    override suspend fun getDeviceSessions(userId: String, sessionId: String): List<DeviceInfo> =
        executeAll { userApi.getDeviceSessions(userId, sessionId) }


    /*region Methods*/
    private suspend fun mapUser(user: UserResponseDto?): User {
        // Configuration is read from the cache, falling back to the database
        val configInfo = doAfterGet(LocalRepoBase.get<ConfigurationInfo>("ID")) as ConfigurationInfo?
        val universalOrgId = configInfo?.universalOrgId

        // Both casts are unchecked, so a mapper or result of another type throws
        // ClassCastException here.
        val userEntity = (MapperManager.getInstance().getDtoToEntityMapper<User, IUserMapper>(IUserMapper::class) as IUserMapper)
            .fromDtoToEntity(user) as User
        // A user is universal when it belongs to the configured (positive) universal organization
        userEntity.universalUser = universalOrgId?.let {
            // Stays null when there is no configuration or universalOrgId, so "not universal" and
            // "unknown" differ. The match is on text: 42 matches "42" but not "042". An id of zero
            // or below always gives false.
            it > 0L && it.toString() == userEntity.organizationId
        }

        return userEntity
    }

    override suspend fun resetPassword(email: String) {
        val headers = beforeCallApi(BuildHeaderTokenRequest(userName = email, type = "account"))
        val body = PasswordResetRequest(appInfo = deviceInfo.appPackageName)
        this.appAuthRequest(email) {
            resetPasswordCall(body, headers)
        }
    }


    // Syncs all data for the user, then fetches the universal access data
    // when the locally stored user is a universal user.
    override suspend fun syncAllData(username: String): Pair<SynchronizeResponse?, BuildingAccessResponse?> {
        return retryRequestApi { api.syncAllData(username) }.let {
            Log.d(this, "=== SYNC ALL DATA DONE === for user: $username")

            // The user is read from local storage only after the main sync returns, so the
            // universal request always runs second.
            val user = with(LocalRepoBase) { get<User>(username) }

            // A missing local user counts as non-universal, so the second element of the pair is
            // null rather than an error.
            val universal = if (user?.isUniversalUser() == true) {
                    retryRequestApi { api.syncAllDataUniversal(user) }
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

    override suspend fun updateAvatar(accountId: String, filePath: String, deleteFile: Boolean): UpdateUserResult {
        try {
            val user = userLocalRepo.get(accountId)
                ?: throw ErrorDetail(code = ErrorCode.UserNotFound, message = "User does not exit")

            // Upload the file as the user's avatar and keep the returned media code
            val mediaCode = mediaApi.run {
                val fileBytes = fileAdapter.readBytes(filePath, true)
                    ?: throw ErrorDetail(code = ErrorCode.Fail, message = "updateAvatar: Read file failed")
                val filename = fileAdapter.filename(filePath)
                MediaApiExt.run {
                    userLevelReq(user.id) { owner ->
                        val result = uploadAvatarUsingPOST(filename, fileBytes, owner)

                        // Only the first returned media code is kept; null or empty data fails the
                        // whole update.
                        result.data?.firstOrNull()?.code
                            ?: throw ErrorDetail(code = ErrorCode.Fail, message = "updateAvatar: Upload failed")
                    }
                }
            }

            // Resends the stored user's fields unchanged, so avatarCode is the only value that
            // differs from the local record.
            val newUser = updateSelf(
                accountId,
                UserSelfUpdatingRequestDto(
                    autoAllocateLicenses = user.autoAllocateLicenses,
                    countryId = user.countryId,
                    fullName = NameModel(user.fullName?.firstName, user.fullName?.lastName),
                    status = user.status,
                    avatarCode = mediaCode,
                    phone = user.phone,
                    phone2 = user.phone2,
                    phone2SMS = user.phone2SMS?.toStr(),
                    phoneSMS = user.phoneSMS?.toStr()
                )
            )

            // A null from updateSelf is reported as Failed, while thrown errors propagate to the
            // caller.
            return UpdateUserResult(
                if (newUser == null)
                    UpdateStatus.Failed
                else UpdateStatus.Success
            )
        } finally {
            // Runs on every exit, including a missing user, a failed read or a failed upload, so
            // with deleteFile set the file is removed whether or not the avatar changed.
            if (deleteFile) {
                fileAdapter.deleteFileOrDirectory(filePath, true)
            }
        }
    }

    /**
     * Sends the user's own changes to the server and merges the returned profile into the
     * cached and stored copy of the user.
     */
    override suspend fun updateSelf(userId: String, dto: UserSelfUpdatingRequestDto): User? {
        // A user absent from the local store gets no server call, and null is returned.
        val user = with(LocalRepoBase) { getEntityFromBase<User>(userId) }

        user?.let {
            // If the request yields nothing, null is returned and the local user stays unchanged.
            val userResponseDto = userLevelReq(it.id) {
                winkRestApi.updateSelf(userId, dto)
            } ?: return null
            Log.v(this, "update Self=$userId -> $userResponseDto")

            val dbUser = mapUser(userResponseDto)
            // Fields are copied onto the stored instance instead of replacing it, so unlisted
            // fields keep their local values.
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

            // Runs before the save so the new sync time is stored too.
            user.updateLastSync()
            // writes the merged user to the cache and the database
            with(LocalRepoBase) { user.updateEntityToBase() }

            return user
        }

        return null
    }

    public override suspend fun downloadAvatar(
        userId: String,
        fileName: String,
        callback: (String) -> (Unit)
    ) = downloadAvatarSuspendImpl(userId, fileName, callback)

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
