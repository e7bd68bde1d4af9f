/*
 * Fetches the universal credential for the construction-time user through the repository's
 * credential remote.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.user.User

internal class SyncAllDataUniversalCall(
	private val impl: UserRemoteRepoImpl,
	private val usingUser: User
) {
	suspend operator fun invoke() = impl.credentialRemoteRepo.fetchUniversalCredential(usingUser)
}
