/*
 * Runs a full synchronization for one user, passing userLevelReq's owner to SyncAllDataSyncCall.
 */
package com.beldeto.swdk.domain.repository.remote

internal class SyncAllDataResultCall(
	private val impl: UserRemoteRepoImpl,
	private val userId: String
) {
	suspend operator fun invoke() = impl.userLevelReq(
		userId,
		request = { SyncAllDataSyncCall(impl = impl)(it) }
	)
}
