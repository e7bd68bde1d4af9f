/*
 * Exposes user account, password, device session, contact and wallet-setting operations through
 * one shared instance. Each method forwards its arguments to userSvc or contactSvc, which are
 * inherited from UserBaseService, and returns that call's result. Every call runs inside a
 * base-class handler that receives the method's own name as its tag. Most methods use
 * serviceHandleAsync, while syncUser and updateUserAvatar use checkSessionAndHandle instead.
 * Avatar-download registration is the only non-suspending entry point, and it wraps the caller's
 * callback so that it fires only while sessionSvc reports a valid session.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.UserBaseService
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.UpdateUserResult
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting

class UserService private constructor() : UserBaseService() {
    suspend fun applyWalletSettings(walletSetting: WalletSetting): WalletSetting? {
        // Each method passes its own function reference name as tag, so the label given to the
        // wrapper follows a rename of the method.
        return serviceHandleAsync(tag = ::applyWalletSettings.name) {
            userSvc.applyWalletSettings(walletSetting)
        }
    }

    suspend fun changePassword(username: String, oldPwd: String, newPwd: String) {
        serviceHandleAsync(tag = ::changePassword.name) {
            userSvc.changePassword(username, oldPwd, newPwd)
        }
    }

    suspend fun changePasswordByAccountId(accountId: String, oldPwd: String, newPwd: String): List<String?> {
        return serviceHandleAsync(tag = ::changePasswordByAccountId.name) {
            userSvc.changePasswordByAccountId(accountId, oldPwd, newPwd)
        }
    }

    suspend fun fetchDeviceSession(
        accountId: String,
        page: Int,
        orgId: String? = null
    ): ListDataStruct<DeviceInfo>? {
        return serviceHandleAsync(tag = ::fetchDeviceSession.name) {
            // A null orgId is sent on as an empty string, so the underlying call always receives a
            // non-null value and the default null means an empty id downstream.
            userSvc.fetchDeviceSession(accountId, page, orgId.orEmpty())
        }
    }

    suspend fun fetchVirtualWalletUser(page: Int): ListDataStruct<User>? {
        return serviceHandleAsync(tag = ::fetchVirtualWalletUser.name) {
            userSvc.fetchVirtualWalletUser(page)
        }
    }

    suspend fun getContactsByActiveUser(): List<Contact?>? {
        return serviceHandleAsync(tag = ::getContactsByActiveUser.name) {
            userSvc.getContactsByActiveUser()
        }
    }

    suspend fun getDeviceSessions(accountId: String, deviceInfoType: String): List<DeviceInfo>? {
        return serviceHandleAsync(tag = ::getDeviceSessions.name) {
            userSvc.getDeviceSessions(accountId, deviceInfoType)
        }
    }

    suspend fun getPasswordPolicy(username: String): PasswordPolicy? {
        return serviceHandleAsync(tag = ::getPasswordPolicy.name) {
            userSvc.getPasswordPolicy(username)
        }
    }

    suspend fun isSupportVirtualWallet(): Boolean {
        return serviceHandleAsync(tag = ::isSupportVirtualWallet.name) {
            // Asks about the currently active user rather than any user given by the caller, since
            // the underlying call takes no arguments.
            userSvc.isActiveUserSupportVirtualWallet()
        }
    }


    /**
     * Register user avatar downloaded event
     * Lẫy sự kiện khi download avatar thành công
     * @param onImageLoaded sự kiện sau khi download avatar thành công
     */
    fun registerUserAvatarDownloadedEvent(onImageLoaded: ((User) -> Unit)?) {
        serviceHandle(tag = ::registerUserAvatarDownloadedEvent.name) {
            if (onImageLoaded == null)
                // A null callback is forwarded as null rather than wrapped, so the lower layer
                // gets no handler from this service.
                userSvc.registerUserAvatarDownloadedEvent(null)
            else
                userSvc.registerUserAvatarDownloadedEvent {
                    serviceHandleForget {
                        if (sessionSvc.isSessionValid()) {
                            onImageLoaded(it)
                        }
                    }
                }

        }
    }

    suspend fun resetPassword(username: String) {
        serviceHandleAsync(tag = ::resetPassword.name) {
            userSvc.resetPassword(username)
        }
    }

    suspend fun retrieve(user: User): Contact? {
        return serviceHandleAsync(tag = ::retrieve.name) {
            // Unlike the other methods, this one goes through contactSvc and returns the Contact
            // it yields for the given User, which may be null.
            contactSvc.retrieve(user)
        }
    }

    suspend fun syncUser(userId: String) {
        // Uses checkSessionAndHandle instead of serviceHandleAsync. The sync result is discarded
        // because this method returns Unit.
        checkSessionAndHandle(tag = ::syncUser.name) {
            userSvc.syncUserData(userId)
        }
    }

    suspend fun terminateDeviceSession(accountId: String, deviceInfoKey: Long): Boolean {
        return serviceHandleAsync(tag = ::terminateDeviceSession.name) {
            userSvc.terminateDeviceSession(accountId, deviceInfoKey)
        }
    }

    suspend fun updateUserAvatar(
        userId: String,
        avatarFullPath: String,
        deleteAfterFinished: Boolean = false
    ): UpdateUserResult? {
        // Also goes through checkSessionAndHandle. deleteAfterFinished defaults to false and is
        // passed on unchanged together with the file path.
        return checkSessionAndHandle(tag = ::updateUserAvatar.name) {
            userSvc.updateUserAvatar(userId, avatarFullPath, deleteAfterFinished)
        }
    }

    companion object {
        /**
         * Created when the companion object is initialised, and the private constructor makes this
         * the only instance.
         */
        val instance = UserService()
    }
}
