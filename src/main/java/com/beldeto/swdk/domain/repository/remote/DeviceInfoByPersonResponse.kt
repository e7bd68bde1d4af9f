/*
 * Holds one device query keyed by license key as a suspend function of the request owner; each
 * invoke sends the key with the filter's limit, order, start and order-by value.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceInfoResponse

internal class DeviceInfoByPersonResponse(
    private val repo:DeviceInfoRemoteRepoImpl,
    private val filter:FilterData,
    private val licenseKey:Long
) : suspend (RequestOwner) -> Array<DeviceInfoResponse>?{
    /**
     * Returns just the data array of the reply, which may be null.
     */
    override suspend fun invoke(owner: RequestOwner): Array<DeviceInfoResponse>? {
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
