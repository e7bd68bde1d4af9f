/*
 * Holds one account query by device-info type as a suspend function of the request owner; each
 * invoke passes the stored filter and type string to the repository's API.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceInfoResponseListModel

internal class DeviceInfoByAccountTypeResponse(
    private val repo:DeviceInfoRemoteRepoImpl,
    private val filter:FilterData,
    private val deviceInfoType:String
) : suspend (RequestOwner) -> DeviceInfoResponseListModel{
    override suspend fun invoke(owner: RequestOwner): DeviceInfoResponseListModel {
        return repo.deviceInfoApi.filterByAccountUsingGET(
            filter.limit.toString(),
            filter.order,
            filter.start.toString(),
            -1L,
            deviceInfoType,
            filter.orderBy.value,
            null,
            owner
        )
    }

}
