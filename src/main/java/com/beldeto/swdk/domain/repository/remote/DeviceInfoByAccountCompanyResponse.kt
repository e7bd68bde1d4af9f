/*
 * Holds one account query as a suspend function of the request owner; each invoke passes the
 * stored filter and company key to the repository's device-info API.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceInfoResponseListModel

internal class DeviceInfoByAccountCompanyResponse(
    private val repo:DeviceInfoRemoteRepoImpl,
    private val filter:FilterData,
    private val companyKey:String?
) : suspend (RequestOwner) -> DeviceInfoResponseListModel{
    override suspend fun invoke(owner: RequestOwner): DeviceInfoResponseListModel {
        return repo.deviceInfoApi.filterByAccountUsingGET(
            filter.limit.toString(),
            filter.order,
            filter.start.toString(),
            companyKey?.toLong()?:-1L,
            "",
            filter.orderBy.value,
            null,
            owner
        )
    }

}
