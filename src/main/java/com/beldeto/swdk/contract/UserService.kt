package com.beldeto.swdk.contract

import com.beldeto.swdk.model.DeviceInfo
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.User
import com.beldeto.swdk.model.WalletSetting

/**
 * Sign-out and avatar updates address a user by a Long userId. Device sessions use a String
 * accountId plus a Long deviceInfoKey. getActiveUser takes a separate onAvatarLoaded listener in
 * addition to its result callback. applyWalletSettings gives no WalletSetting alongside an
 * error.
 */
interface UserService {
    /**
     * Get all user have already signed in
     *
     *  @param callback invoked when done.
     */
    fun getAllUser(callback: (Array<User>?, ErrorDetail?) -> Unit)

    /**
     * Get current actived user have already signed in
     *
     * @param callback invoked when done.
     */
    fun getActiveUser(onAvatarLoaded: (User) -> Unit, callback: (User?, ErrorDetail?) -> Unit)

    /**
     * This method use for refresh all data
     */
    fun refreshAll(callback: (ErrorDetail?) -> Unit)

    /**
     * Sign out user by ID
     *
     * @param userId: ID of user record.
     * @param callback: invoked when done.
     */
    fun signOutUserById(userId: Long, callback: (ErrorDetail?) -> Unit)

    /**
     * This method use for update avatar for user
     *
     * @param userId id of user record
     * @param avatarFullPath is path of the avatar file
     * @param callback invoked when done.
     */
    fun updateAvatar(userId: Long, avatarFullPath: String, callback: (ErrorDetail?) -> Unit)

    /**
     * This method use for get all device session for current user
     *
     * @param accountId account user identifier(email).
     * @param callback invoked when done.
     */
    fun getDeviceSessions(accountId: String, callback: (Array<DeviceInfo>?, ErrorDetail?) -> Unit)

    /**
     * Terminate user exist session
     *
     * @param accountId user identifier(email) to terminate.
     * @param deviceInfoKey device session key to terminate.
     * @param callback invoked when done.
     */
    fun terminateDeviceSession(
        accountId: String,
        deviceInfoKey: Long,
        callback: (ErrorDetail?) -> Unit,
    )

    /**
     * Apply new wallet setting
     *
     * @param walletSetting this contains settings to be updated
     * @param callback had response
     */
    fun applyWalletSettings(
        walletSetting: WalletSetting,
        callback: (WalletSetting?, ErrorDetail?) -> Unit,
    )
}
