/*
 * Ends the session of one device info record, identified by its key, with a DELETE through the
 * repository's terminate API.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SuccessMessage

internal class TerminateDeviceSessionCall(
    private val repo: DeviceInfoRemoteRepoImpl,
    private val deviceInfoKey: Long
) {
    suspend operator fun invoke(requestOwner: RequestOwner): SuccessMessage? {
        val response = repo.deviceInfoTerminateApi.terminateUsingDELETE(
            deviceInfoKey,
            requestOwner
        )
        // Null when the response carries no data.
        return response.data
    }
}
