/*
 * Adapts the public UserService contract onto the application-layer UserService instance. Each
 * method runs its backend call inside a ScopesExt.runOnIO block, converts model types with
 * Mapper.map, and passes the result, or just the ErrorDetail, to the caller's callback.
 * getActiveUser also registers an avatar-downloaded listener and relays that event through a
 * main-looper Handler.
 */
package com.beldeto.swdk.implementation

import android.os.Handler
import android.os.Looper
import com.beldeto.swdk.contract.UserService
import com.beldeto.swdk.model.DeviceInfo
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.User
import com.beldeto.swdk.model.WalletSetting
import com.beldeto.swdk.utils.Mapper.map
import com.beldeto.swdk.utils.ScopesExt

internal class UserServiceImpl : UserService {

    /**
     * Resolved lazily, so the backend instance is not fetched until the first method call.
     */
    private val service by lazy { com.beldeto.swdk.application.services.UserService.instance }
    /**
     * Used only by getActiveUser to post avatar notifications onto the main looper.
     */
    private val userServiceThreadHandler = Handler(Looper.getMainLooper())
    override fun applyWalletSettings(
        walletSetting: WalletSetting,
        callback: (walletSetting: WalletSetting?, error: ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO({
            // The public setting is converted before the call, and a non-null returned setting is
            // converted back in the callback.
            val ws = walletSetting.map()
            service.applyWalletSettings(ws)
        }) { applied, error ->
            callback(applied?.let { it.map() }, error)
        }
    }

    override fun getActiveUser(
        onAvatarLoaded: (user: User) -> Unit,
        callback: (user: User?, error: ErrorDetail?) -> Unit
    ) {
        // Held in a nullable var so onAvatarLoaded fires at most once: the first posted event
        // clears it, and later events invoke nothing.
        var avatarLoad: ((user: User) -> Unit)? = onAvatarLoaded
        ScopesExt.runOnIO({
            service.registerUserAvatarDownloadedEvent {
                userServiceThreadHandler.post{
                    avatarLoad?.invoke(it.map())
                    avatarLoad = null
                }
            }
        }){
            // Registration's result and error are dropped.
            _,_->
            //Ignore
        }
        ScopesExt.runOnIO({
            val user = service.getActiveUser()

            user?.let { it.map()}
        }, callback)
    }

    override fun getAllUser(callback: (userList: Array<User>?, error: ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            val userList = service.getAllUsers()

            userList?.map{ it.map()}?.toTypedArray()
        }, callback)
    }

    override fun getDeviceSessions(accountId: String, callback: (sessionList: Array<DeviceInfo>?, error: ErrorDetail?) -> Unit) {
        // The callback keeps only sessions whose status and coreDeviceStatus both equal "I", so
        // status "I" with coreDeviceStatus "A" is dropped, and a null list stays null.
        ScopesExt.runOnIO({
            val deviceInfoList = service.getDeviceSessions(accountId, "")

            deviceInfoList?.map{ it.map()}?.toTypedArray()
        })
        { deviceInfos, errorDetail ->
            callback(deviceInfos?.filter{it.status == "I" && it.coreDeviceStatus == "I"}?.toTypedArray(), errorDetail)
        }
    }

    override fun refreshAll(callback: (error: ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            service.refreshAll()
        }){
            _, errorDetail ->
            callback(errorDetail)
        }
    }

    override fun signOutUserById(userId: Long, callback: (error: ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            // The backend takes string ids, so 42L becomes "42".
            val uIdStr = userId.toString()
            service.signOutUserById(uIdStr)
        }){
            _, errorDetail ->
            callback(errorDetail)
        }
    }

    override fun terminateDeviceSession(accountId: String, deviceInfoKey: Long, callback: (error: ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            // Only the error reaches the caller, and the call's result is dropped.
            service.terminateDeviceSession(accountId, deviceInfoKey)
        }) { b, errorDetail ->
            callback(errorDetail)
        }
    }

    override fun updateAvatar(userId: Long, avatarFullPath: String, callback: (errorDetail: ErrorDetail?) -> Unit){
        ScopesExt.runOnIO({
            val userIdStr = userId.toString()
            service.updateUserAvatar(userIdStr, avatarFullPath)
        }){
            _, error ->
            callback(error)
        }
    }

}
