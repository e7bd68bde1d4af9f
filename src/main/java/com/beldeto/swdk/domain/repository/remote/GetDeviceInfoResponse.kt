/*
 * Holds a lookup of one device by id as a suspend function of the request owner, returning the
 * reply's data, or null when it carries none.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceInfoResponse

internal class GetDeviceInfoResponse(
    private val repo:DeviceInfoRemoteRepoImpl,
    private val deviceId:Long
) : suspend (RequestOwner) -> DeviceInfoResponse?{
    override suspend fun invoke(owner: RequestOwner): DeviceInfoResponse? {
        return repo.deviceInfoApi.getDeviceInfoUsingGET(deviceId,owner).data
    }

}
