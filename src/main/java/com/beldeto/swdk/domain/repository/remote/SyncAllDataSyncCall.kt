/*
 * Calls the organization synchronization endpoint, using the given owner as auth.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SynchronizeResponse

internal class SyncAllDataSyncCall(
	private val impl: UserRemoteRepoImpl
) {
	/**
	 * The result is null when the response carries no data.
	 */
	suspend operator fun invoke(requestOwner: RequestOwner): SynchronizeResponse? {
		// Only the response data is returned.
		return impl.orgApi.synchronizeUsingGET(auth = requestOwner).data
	}
}
