/*
 * Sends a user update for one id by PUT with the caller's owner, returning the updated user data
 * or null.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.UserResponseDto
import com.beldeto.swdk.serverapi.models.UserUpdatingRequestDto

internal class UpdateUserCall(
	private val impl: UserRemoteRepoImpl,
	private val id: String,
	private val data: UserUpdatingRequestDto,
) {
	suspend operator fun invoke(requestOwner: RequestOwner): UserResponseDto? {
		// The id is passed before data here, unlike in UpdateSelfCall.
		return impl.userApi.updateUsingPUT10(
			id.toLong(),
			data,
			requestOwner
		).data
	}
}
