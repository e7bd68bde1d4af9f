/*
 * Requests a page of building access entries for one user, taking paging and sort settings from
 * the filter and passing the whole response model back.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessListResponseModel

internal suspend fun CredentialRemoteRepoImpl.fetchBuildingAccessResponses(
    owner: RequestOwner,
    filter: FilterData,
    userId: Long
): BuildingAccessListResponseModel {
    // Arguments are positional: empty strings, -1L and false fill every slot except limit, order,
    // orderBy value, start and userId, so reordering moves values into wrong parameters.
    return buildingAccessApi.filterUsingGET1(
        "",
        "",
        -1L,
        -1L,
        -1L,
        -1L,
        false,
        false,
        filter.limit,
        filter.order,
        filter.orderBy.value,
        filter.start,
        -1L,
        userId,
        "",
        "",
        "",
        owner
    )
}
