/*
 * Binds a filter, user and device info type once, then fetches the matching device info records
 * for whichever request owner invokes it.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceInfoResponse

internal class GetDeviceInfoBySelfCall(
    private val repo: DeviceInfoRemoteRepoImpl,
    private val filter: FilterData,
    private val userId: Long,
    private val deviceInfoType: String
) {
    suspend operator fun invoke(requestOwner: RequestOwner): Array<DeviceInfoResponse>? {
        // Limit and start are sent as strings, and the sort field as its value.
        val response = repo.deviceInfoApi.filterByOneselfUsingGET(
            filter.limit.toString(), filter.start.toString(),
            userId,
            deviceInfoType,
            filter.order, filter.orderBy.value, auth = requestOwner
        )
        return response.data
    }
}
