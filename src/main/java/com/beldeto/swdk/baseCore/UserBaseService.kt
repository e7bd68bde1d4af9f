/*
 * Forwards user-related calls to the user or session service, each wrapped in one of the base
 * class's named handlers; suspending methods use the async handler.
 */
package com.beldeto.swdk.baseCore

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.IContact

abstract class UserBaseService : ApplicationBaseCore() {

    // ── Lazy Contact Svc ──
    protected val contactSvc: IContact by lazy { service(IContact::class) }

    suspend fun getActiveUser(): User =
        serviceHandleAsync("getActiveUser") { userSvc.getActiveUser() }

    suspend fun getActiveUserWithAvatar(): User =
        serviceHandleAsync("getActiveUserWithAvatar") { userSvc.getActiveUserAndDownloadAvatar() }

    suspend fun getAllUsers(): List<User> =
        serviceHandleAsync("getAllUsers") { userSvc.getAllUsers() }

    suspend fun refreshAll() {
        // Unlike the other calls, this goes through the session-checking handler and discards its
        // result.
        checkSessionAndHandle("refreshAll") { userSvc.refreshAll() }
    }

    suspend fun setActiveUser(id: String) =
        serviceHandleAsync("setActiveUser") { userSvc.setActiveUser(id) }

    fun setActiveUserChangedListener(key: String, listener: (() -> Unit)?): ErrorCode =
        serviceHandle("setActiveUserChangedListener") { userSvc.setActiveUserChangedListener(key, listener ?: {}) }

    suspend fun setPrivacyVersion(userId: String, version: String) {
        serviceHandleAsync { userSvc.setPrivacyVersion(userId, version) }
    }

	suspend fun signOutUserById(userId: String) {
		serviceHandleAsync("signOutUserById") { sessionSvc.signOutUserById(userId) }
	}

}
