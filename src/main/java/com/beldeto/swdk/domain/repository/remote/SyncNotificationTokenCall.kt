/*
 * Sends a stored device login status update request through the repository's device API on behalf
 * of a caller.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceLoginStatusUpdatingRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

internal class SyncNotificationTokenCall(
    private val repo: DeviceInfoRemoteRepoImpl,
    private val request: DeviceLoginStatusUpdatingRequest
) {
    suspend operator fun invoke(requestBy: RequestOwner): SuccessMessageResponseModel {
        // Returns the whole response model rather than an unwrapped data field.
        return repo.deviceApi.updateDeviceLoginStatusUsingPUT(request, requestBy)
    }
}
