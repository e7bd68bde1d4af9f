/*
 * Manages the users kept on the device. It reads them through userLocalRepo and LocalRepoBase,
 * forwards account and profile calls to the remote repos, and stores server results locally
 * through updateUser. syncAllData syncs each stored user, then refreshes identity systems and
 * credentials and calls the registered onUsersChanged. setActiveUser switches the active user in
 * userLocalRepo and then runs the listeners in the companion, whose callbacks every instance
 * shares.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.UpdateUserResult
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.helper.UserRemoteRepoHelper
import com.beldeto.swdk.domain.services.contracts.IUser
import com.beldeto.swdk.domain.services.helpers.user.UserDomainHelper
import com.beldeto.swdk.serverapi.models.UserSelfUpdatingRequestDto
import com.beldeto.swdk.serverapi.models.UserUpdatingRequestDto
import com.beldeto.swdk.utils.AtomicRef
import com.beldeto.swdk.utils.logs.Log

/**
 * The signed-in users: one per account and organization, kept locally and filled by the server's
 * sync, one of them active.
 */
class UserImpl : DomainBase(), IUser {
    companion object {
        /**
         * Avatar-download callback; registerUserAvatarDownloadedEvent replaces it, and passing
         * null removes it.
         */
        val onImageDownloaded = AtomicRef<((User) -> Unit)?>(null)
        /**
         * Accessed only inside synchronized blocks on the map itself.
         */
        private val activeUserChangedListeners = mutableMapOf<String, () -> Unit>()
        /**
         * Both callbacks stay null until setOnUsersChanged runs, and until then removal and change
         * notices are skipped.
         */
        private var onUserRemoved: ((String) -> Unit)? = null
        private var onUsersChanged: (() -> List<User?>)? = null
    }

    /**
     * Without an id, the message reads "User Id: null".
     */
    private fun notFound(id: String? = null) = ErrorDetail(errorCode = ErrorCode.UserNotFound, message = "User Id: $id")

    override suspend fun getActiveUser(): User =
        userLocalRepo.getActiveUser() ?: throw ErrorDetail(errorCode = ErrorCode.NotFoundActiveUser)

    override suspend fun getActiveUserAndDownloadAvatar(): User {
        val user = getActiveUser()
        // A download starts only when the user has an avatar URL but no local file path.
        if (user.avatarFullPath.isNullOrEmpty() && !user.avatarUrl.isNullOrEmpty()) downloadActiveUserAvatar(this, user)
        return user
    }

    override suspend fun getActiveUserWithBasicInfo(): User =
        userLocalRepo.getActiveUserWithBasicInfo() ?: throw ErrorDetail(errorCode = ErrorCode.NotFoundActiveUser)

    override suspend fun getUser(accountId: String, orgId: String): User? =
        getAllUsers().firstOrNull { it.accountId == accountId && it.organizationId == orgId }

    override suspend fun fetch(id: String): User? = userRemoteRepo.fetchUser(id)

    override suspend fun getAllUsers(): List<User> = doAfterGet(LocalRepoBase.getAll<User>())

    override suspend fun terminateDeviceSession(accountId: String, deviceInfoKey: Long): Boolean =
        userRemoteRepo.terminateDeviceSession(accountId, deviceInfoKey)

    override suspend fun fetchDeviceSession(accountId: String, page: Int, companyKey: String): ListDataStruct<DeviceInfo>? =
        deviceInfoRemoteRepo.getDeviceInfoByAccount(accountId, page, companyKey.ifEmpty { null })

    override suspend fun getDeviceSessions(accountId: String, deviceInfoType: String): List<DeviceInfo> =
        userRemoteRepo.getDeviceSessions(accountId, deviceInfoType)

    override suspend fun resetPassword(username: String) = userRemoteRepo.resetPassword(username)

    override suspend fun getPasswordPolicy(username: String): PasswordPolicy = authenticationRemoteRepo.getPasswordPolicy(username)

    override suspend fun changePasswordByAccountId(accountId: String, clearOldPwd: String, clearNewPwd: String): List<String?> {
        // The username comes from the AccountContext stored under accountId; a missing context or
        // credential throws NotFoundAccountContext.
        val username = doAfterGet(LocalRepoBase.get<AccountContext>(accountId))?.credential?.username
            ?: throw ErrorDetail(errorCode = ErrorCode.NotFoundAccountContext, message = "Account Id: $accountId")
        return UserDomainHelper().changePasswordBy(accountId, username, clearOldPwd, clearNewPwd)
    }

    override suspend fun changePassword(username: String, oldPwd: String, newPwd: String) {
        // The user counts as signed in when some stored context has this username and a non-empty
        // token; that picks the after-login or before-login path.
        val signedIn = doAfterGet(LocalRepoBase.getAll<AccountContext>())
            ?.any { it.credential?.username == username && !it.credential?.token.isNullOrEmpty() } == true
        if (signedIn) UserDomainHelper().changePasswordAfterLogin(username, oldPwd, newPwd)
        else UserDomainHelper().changePasswordBeforeLogin(username, oldPwd, newPwd)
    }

    override suspend fun setPrivacyVersion(userId: String, version: String) {
        val user = doAfterGet(LocalRepoBase.get<User>(userId)) ?: throw notFound(userId)
        // A user without an account skips both assignments but is still saved.
        user.account?.privacyVersion = version
        user.account?.credential?.privacyVersion = version
        updateUser(user)
    }

    override suspend fun updateUser(id: String, data: UserUpdatingRequestDto): User {
        // The server's copy is saved locally before it is returned.
        val user = userRemoteRepo.updateUser(id, data) ?: throw notFound(id)
        updateUser(user)
        return user
    }

    override suspend fun updateUserAvatar(userId: String, avatarFullPath: String, deleteAfterFinished: Boolean): UpdateUserResult =
        userRemoteRepo.updateAvatar(userId, avatarFullPath, deleteAfterFinished) ?: throw notFound(userId)

    override suspend fun getUserSelf(id: String): User = userRemoteRepo.fetchUserSelf(id) ?: throw notFound(id)

    override suspend fun updateSelf(id: String, data: UserSelfUpdatingRequestDto): User {
        val user = userRemoteRepo.updateSelf(id, data) ?: throw notFound(id)
        updateUser(user)
        return user
    }

    override suspend fun fetchVirtualWalletUser(page: Int): ListDataStruct<User>? =
        userRemoteRepo.fetchUserSupportVirtualWallet(getActiveUser().id, page)

    override fun registerUserAvatarDownloadedEvent(onImageLoaded: ((User) -> Unit)?) {
        onImageDownloaded.value = onImageLoaded
    }

    override suspend fun isActiveUserSupportVirtualWallet(): Boolean {
        // False when the active user has no organization, or its organization is not stored
        // locally.
        val organizationId = getActiveUser().organizationId ?: return false
        return doAfterGet(LocalRepoBase.get<Organization>(organizationId))?.isSupportVirtualWallet == true
    }

    override suspend fun deleteUser(id: String, skipSyncNotification: Boolean) {
        // Credentials go first, then the user context, then the user. With skipSyncNotification
        // set, both callbacks are left to the caller.
        credentialSvc.deleteCredentialBelongUser(id)
        LocalRepoBase.delete<UserContext>(id)
        LocalRepoBase.delete<User>(id)
        if (!skipSyncNotification) {
            onUserRemoved?.invoke(id)
            onUsersChanged?.invoke()
        }
    }

    override suspend fun getContactsByActiveUser(): List<Contact> {
        val organizationId = getActiveUser().organizationId ?: return emptyList()
        return doAfterGet(LocalRepoBase.get<Organization>(organizationId))?.contacts?.filterNotNull().orEmpty()
    }

    override suspend fun refreshAll() = syncAllData(true)

    override suspend fun syncAllData(forceSync: Boolean, syncedOrgName: ((String) -> Unit)?) {
        // Users are synced in UserLastSyncComparator order. syncedOrgName is reported only after a
        // user syncs successfully.
        val users = getAllUsers().sortedWith(UserLastSyncComparator())
        users.forEach { user ->
            try {
                syncUserData(user.id)
                syncedOrgName?.invoke(user.organizationName.orEmpty())
            } catch (e: ErrorDetail) {
                Log.e(this, "sync of user ${user.id} failed: ${e.errorCode}")
                // Without forceSync, a failed user is logged and skipped. With forceSync, the
                // first ErrorDetail stops the loop and skips every step below.
                if (forceSync) throw e
            }
        }
        // The active user's HCE DESFire data follows the synced identity systems.
        identitySystemService.syncLocal()
        credentialSvc.notifySyncedCredentials()
        onUsersChanged?.invoke()
    }

    override suspend fun setActiveUser(id: String) {
        if (!userLocalRepo.setActiveUser(id)) throw notFound(id)
        // Listeners are copied under the lock and called outside it, so a listener can register
        // another one while it runs.
        synchronized(activeUserChangedListeners) { activeUserChangedListeners.values.toList() }.forEach { it() }
    }

    override fun setActiveUserChangedListener(key: String, listener: () -> Unit): ErrorCode {
        // An existing key is replaced.
        synchronized(activeUserChangedListeners) { activeUserChangedListeners[key] = listener }
        return ErrorCode.Success
    }

    override fun setOnUsersChanged(onRemoved: (String) -> Unit, onChanged: () -> List<User?>) {
        onUserRemoved = onRemoved
        onUsersChanged = onChanged
    }

    override suspend fun applyWalletSettings(walletSetting: WalletSetting?): WalletSetting? =
        walletSetting?.let { walletSettingSvc.applyWalletSettings(it) }

    override suspend fun deleteAllUsers() {
        // Per-user notifications are suppressed so onUsersChanged fires once at the end.
        getAllUsers().forEach { deleteUser(it.id, true) }
        onUsersChanged?.invoke()
    }

    override suspend fun syncUserData(userId: String) {
        // Server data is saved first, then the user is re-read. If the user is not stored after
        // saving, the method returns without stamping, downloading or applying anything.
        val (data, universal) = userRemoteRepo.syncAllData(userId)
        UserRemoteRepoHelper.saveData(data, universal)
        val user = doAfterGet(LocalRepoBase.get<User>(userId)) ?: return
        // The sync time is stamped, then the avatar is fetched, and wallet settings are applied
        // only for the active user.
        user.lastSync = System.currentTimeMillis()
        updateUser(user)
        if (!user.avatarUrl.isNullOrEmpty()) downloadUserAvatar(user)
        if (user.isActiveUser == true) applyActiveUserWalletSettings()
    }

    override suspend fun filterUsersByIdentitySystem(identitySystemId: String, filter: FilterData): List<User?> =
        userRemoteRepo.fetchByIdentitySystem(identitySystemId, filter)
}
