package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.helper.UserScopeManager
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.user.UserDomainHelper
import com.beldeto.swdk.utils.logs.Log

class SessionImpl private constructor() : DomainBase(), ISession {

	companion object {
		val instance: SessionImpl by lazy { SessionImpl() }
	}

	// region delete user information

	// region delete user info
	private suspend fun signOut(userId: String) {
		Log.d(this, "=== SIGN OUT BY USER ID ===")

		// Runs before the lookup, so an unknown userId still has its scopes cancelled, cached one
		// included.
		UserScopeManager.cancel(
			userID = userId,
			cancelCachedScope = true,
		)

		// Looks the user up in the cache first, then in the database
		val user = doAfterGet(
			baseEntity = LocalRepoBase.get<User>(userId),
		) as User? ?: throw ErrorDetail(
			message = "User not found [$userId]",
			errCode = ErrorCode.UserNotFound,
		)

		Log.d(this, "=== delete userId=${user.id}")

		deleteDataBelongUser(user)

		val activeUsers = handleAfterDeleteUser()

		// Runs only when the deleted user was active and another active user remains; a null from
		// isActiveUser() counts as inactive.
		if (user.isActiveUser() == true &&
			activeUsers.isNotEmpty()
		) {
			// A null result throws SessionInvalid after the user's data is already deleted, so
			// notifySyncedCredentials is skipped.
			UserDomainHelper().reAuthenticate(activeUsers.first(), true) ?: throw ErrorDetail(
				errCode = ErrorCode.SessionInvalid,
				message = "Session is invalid",
			)
		}

		credentialSvc.notifySyncedCredentials()
	}

	// endregion

	// endregion

}
