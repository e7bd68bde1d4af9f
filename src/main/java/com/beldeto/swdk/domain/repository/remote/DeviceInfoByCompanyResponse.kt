/*
 * Holds one license-keyed device query as a suspend function of the request owner, which the
 * caller runs later by calling invoke.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceInfoResponse

internal class DeviceInfoByCompanyResponse(
    private val repo:DeviceInfoRemoteRepoImpl,
    private val filter:FilterData,
    private val licenseKey:Long
) : suspend (RequestOwner) -> Array<DeviceInfoResponse>?{
    override suspend fun invoke(owner: RequestOwner): Array<DeviceInfoResponse>? {
        // Only the response's data array is returned, and the return type allows it to be null.
        return repo.deviceInfoApi.filterByCompanyUsingGET(
            licenseKey,
            filter.limit.toString(),
            filter.order,
            filter.start.toString(),
            filter.orderBy.value,
            owner
        ).data
    }

}
