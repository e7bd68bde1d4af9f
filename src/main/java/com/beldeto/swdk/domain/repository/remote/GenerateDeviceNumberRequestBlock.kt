/*
 * Sends a device number allocation request, whose body is fixed at construction while the request
 * owner is given per call.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseDeviceNumberAllocationResponse
import com.beldeto.swdk.serverapi.models.DeviceNumberAllocationRequest

private class GenerateDeviceNumberRequestBlock(
    private val repo: SensorRemoteRepoImpl,
    private val deviceNumberAllocationRequest: DeviceNumberAllocationRequest,
) {
    /**
     * Returns the API response as is, without unwrapping or checking its status.
     */
    suspend operator fun invoke(
        requestOwner: RequestOwner
    ): APIResponseDeviceNumberAllocationResponse = repo.deviceNumberApi.allocateUsingPOST(
        deviceNumberAllocationRequest, requestOwner
    )
}
