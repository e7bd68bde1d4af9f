/*
 * Supplies device hardware info, connectivity state and push-notification token handling to the
 * domain layer. Hardware info and connectivity come straight from adapters, and the token is
 * written to and read from a StoreAdapter key. The public sync gathers the active users' numeric
 * ids minus those logging out and picks the token. It then calls a private overload that holds a
 * Mutex, skips the request when the last successful sync used the same token and id set, and
 * otherwise calls the remote repository up to three times. A handled device notification is passed
 * through NotificationCenter to the callback registered earlier.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.Const
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.domain.entities.device.enum_.AppPackage
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.IDeviceInfo
import com.beldeto.swdk.domain.services.helpers.NotificationCenter
import com.beldeto.swdk.domain.services.helpers.Observer
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.store.StoreAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

class DeviceInfoImpl : DomainBase(), IDeviceInfo {

    override fun registerDeviceNotification(onReceive: () -> Unit) {
        // Subscribes under the same key that handleDeviceNotification posts, so the callback runs
        // each time one is handled, and the payload is ignored.
        NotificationCenter.subscribe("NOTIFY_DEVICE_NEW_LOGIN", Observer<DeviceInfoImpl, Any>(this) { onReceive() })
    }

    override fun getCacheDeviceInfo(): HardwareInfo {
        return deviceAdapter.getCacheDeviceInfo()
    }

    override fun getInfo(): HardwareInfo {
        return deviceAdapter.getDeviceInfo()
    }

    override fun isConnected(): Boolean {
        return networkAdapter.isConnected()
    }

    override suspend fun setDeviceNotificationToken(token: String) {
        val store = StoreAdapter(Base.context.applicationContext!!)
        store.set(Const.KEY_NOTIFICATION_TOKEN, token)
    }

    override suspend fun syncNotificationToken(logoutUserIds: List<String>?): Boolean {
        Log.d(this, "=== SYNC NOTIFICATION TOKEN ===")
        if (Base.context.appMode == AppMode.Testing) {
            return true // Skipped in testing mode
        }
        if (!networkAdapter.isConnected()) return false
        try {
            // Get current user ID
            val currentUserId = userLocalRepo.getActiveUserId()
            // Get user from local db
            val remainingUserActive = getAll<User>(true)
            // Get remaining user ids
            val remainingUserIds = remainingUserActive?.mapNotNull {
                // Users being logged out are dropped, and so are ids that are not numeric; users
                // "5", "x", "7" with logout ["7"] give [5].
                if (logoutUserIds?.contains(it.id) == true) null else it.id.toLongOrNull()
            } ?: emptyList()

            // SWDK package builds send a fixed placeholder instead of the stored token.
            val token = if (deviceInfoSvc.getInfo().appPackageType == AppPackage.SWDK) {
                "NONE_NOTIFICATION_TOKEN_FOR_SWDK"
            } else {
                getDeviceNotificationToken()
            }

            // Only whether the token is empty reaches the log, never its value.
            val loggedToken = if (token.isEmpty()) "<empty>" else "***"
            Log.v(this, "Sync notification token: $loggedToken userIdToDeviceLogout: $logoutUserIds, currentUserId: $currentUserId, other user active count: $remainingUserIds")
            return syncNotificationToken(remainingUserIds, token)
        } catch (e: ErrorDetail) {
            return false
        }
    }

    private suspend fun syncNotificationToken(remainingUserIds: List<Long>, token: String): Boolean {
        mutex.lock()
        try {
            // Skips the remote call when the last sync succeeded with the same token and user set.
            if (alreadyRequestSuccess(remainingUserIds, token)) {
                return true
            }

            // Update stored value
            this.remainingUserIds.clear()
            this.remainingUserIds.addAll(remainingUserIds)
            notificationToken = token
            // Calling sync notification token API
            requestSucceeded = false
            var count = 3 // at most 3 attempts
            // If every attempt fails, the calls run at count 3, 2 and 1, with a 200 ms wait
            // between them but none after the last.
            while (!requestSucceeded && count > 0) {
                requestSucceeded = deviceInfoRemoteRepo.syncNotificationToken(token, this.remainingUserIds)
                count -= 1
                if (!requestSucceeded && count > 0) {
                    // wait before retrying
                    delay(200L)
                }
            }
            return requestSucceeded
        } catch (e: Exception) {
            Log.e(this, "syncNotificationToken: $e")
            return false
        } finally {
            mutex.unlock()
        }
    }

    override suspend fun handleDeviceNotification(data: Map<String, String>) {
        NotificationCenter.notify("NOTIFY_DEVICE_NEW_LOGIN")
    }

    override fun isSyncingNotificationToken(): Boolean {
        // Reports true while a sync holds the lock, including during retry waits.
        return mutex.isLocked
    }

    /**
     * The two containsAll checks ignore order and duplicates, so [1, 1, 2] matches [2, 1].
     */
    private fun alreadyRequestSuccess(remainingUserIds: List<Long>, token: String): Boolean {
        return requestSucceeded
                && notificationToken == token
                && this.remainingUserIds.containsAll(remainingUserIds)
                && remainingUserIds.containsAll(this.remainingUserIds)
    }

    private fun getDeviceNotificationToken(): String {
        val appContext = Base.context.applicationContext!!
        // Falls back to an empty string when the store or the saved value is null.
        return StoreAdapter(appContext).store?.string(Const.KEY_NOTIFICATION_TOKEN) ?: ""
    }

    private val mutex = Mutex()
    private var requestSucceeded = false
    private var notificationToken = ""
    private val remainingUserIds = mutableListOf<Long>()
}
