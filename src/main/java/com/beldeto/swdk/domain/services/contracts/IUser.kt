/*
 * Declares the user-account contract: loading the active user at different detail levels, device
 * sessions, password flows, profile and avatar updates, syncing, and listeners for active-user and
 * user-list changes. Most members suspend. registerUserAvatarDownloadedEvent,
 * setActiveUserChangedListener and setOnUsersChanged are plain functions that take callbacks.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.UpdateUserResult
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.serverapi.models.UserSelfUpdatingRequestDto
import com.beldeto.swdk.serverapi.models.UserUpdatingRequestDto

interface IUser : IBase {

    /**
     * getActiveUser and its two variants return a non-null User, whereas getUser and fetch may
     * return null.
     */
    suspend fun getActiveUser(): User

    suspend fun getActiveUserAndDownloadAvatar(): User

    suspend fun getActiveUserWithBasicInfo(): User

    suspend fun getUser(accountId: String, orgId: String): User?

    suspend fun fetch(id: String): User?

    suspend fun getAllUsers(): List<User>

    suspend fun terminateDeviceSession(accountId: String, deviceInfoKey: Long): Boolean

    suspend fun fetchDeviceSession(
        accountId: String,
        page: Int,
        companyKey: String
    ): ListDataStruct<DeviceInfo>?

    suspend fun getDeviceSessions(accountId: String, deviceInfoType: String): List<DeviceInfo>

    suspend fun resetPassword(username: String)

    suspend fun getPasswordPolicy(username: String): PasswordPolicy

    /**
     * Returns a list of nullable Strings, while changePassword returns nothing.
     */
    suspend fun changePasswordByAccountId(accountId: String, clearOldPwd: String, clearNewPwd: String): List<String?>

    suspend fun changePassword(username: String, oldPwd: String, newPwd: String)

    suspend fun setPrivacyVersion(userId: String, version: String)

    suspend fun updateUser(id: String, data: UserUpdatingRequestDto): User

    suspend fun updateUserAvatar(
        userId: String,
        avatarFullPath: String,
        deleteAfterFinished: Boolean
    ): UpdateUserResult

    suspend fun getUserSelf(id: String): User

    suspend fun updateSelf(id: String, data: UserSelfUpdatingRequestDto): User

    suspend fun fetchVirtualWalletUser(page: Int): ListDataStruct<User>?

    fun registerUserAvatarDownloadedEvent(onImageLoaded: ((User) -> Unit)? = null)

    suspend fun isActiveUserSupportVirtualWallet(): Boolean

    suspend fun deleteUser(id: String, skipSyncNotification: Boolean = false)

    suspend fun getContactsByActiveUser(): List<Contact>

    suspend fun refreshAll(

    )

    /**
     * Both parameters are optional, so syncAllData() can be called bare; forceSync then defaults
     * to false.
     */
    suspend fun syncAllData(
        forceSync: Boolean = false,
        syncedOrgName: ((String) -> Unit)? = null
    )

    suspend fun setActiveUser(id: String)

    /**
     * Listeners are registered under a String key, and the registration itself returns an
     * ErrorCode.
     */
    fun setActiveUserChangedListener(
        key: String,
        listener: () -> Unit
    ): ErrorCode

    /**
     * onChanged is a supplier that returns List<User?> rather than a plain notification, while
     * onRemoved receives a String.
     */
    fun setOnUsersChanged(
        onRemoved: ((String) -> Unit),
        onChanged: (() -> List<User?>)
    )


    suspend fun applyWalletSettings(walletSetting: WalletSetting?): WalletSetting?

    suspend fun deleteAllUsers()

    suspend fun syncUserData(userId: String)

    suspend fun filterUsersByIdentitySystem(
        identitySystemId: String,
        filter: FilterData
    ): List<User?>
}
