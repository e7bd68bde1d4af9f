/*
 * Sends a self-update for one user by PUT with the caller's owner, returning the updated user data
 * or null.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.UserResponseDto
import com.beldeto.swdk.serverapi.models.UserSelfUpdatingRequestDto

internal class UpdateSelfCall(
	private val impl: UserRemoteRepoImpl,
	private val data: UserSelfUpdatingRequestDto,
	private val id: String
) {
	suspend operator fun invoke(requestOwner: RequestOwner): UserResponseDto? {
		// The id must be numeric, or toLong throws.
		return impl.userApi.selfUpdateUsingPUT(
			data,
			id.toLong(),
			requestOwner
		).data
	}
}
