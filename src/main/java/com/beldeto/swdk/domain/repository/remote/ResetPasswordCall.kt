package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.PasswordResetRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

internal class ResetPasswordCall(
	private val impl: UserRemoteRepoImpl,
	private val request: PasswordResetRequest,
	private val authToken: Pair<String, String>
) {
	// The supplied owner is ignored; the request is sent with the auth token header instead.
	suspend operator fun invoke(requestOwner: RequestOwner): SuccessMessageResponseModel {
		return impl.passwordApi.resetPasswordUsingPOST(
			request,
			RequestOwner(token = authToken)
		)
	}
}
