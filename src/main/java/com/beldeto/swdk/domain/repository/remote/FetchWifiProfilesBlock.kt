/*
 * Fetches one page of Wi-Fi profiles in descending order with the caller's RequestOwner, using the
 * repo's wiFiProfilesApi.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListWifiProfileResponse

internal class FetchWifiProfilesBlock(
    private val page: Int,
    private val impl: SensorProfileRemoteRepoImpl
) {

    suspend operator fun invoke(owner: RequestOwner): ListWifiProfileResponse {
        // PagingObject turns the page number into limit and start, which the API takes as strings.
        val pagingObject = PagingObject(page = page)
        return impl.wiFiProfilesApi.fetchWifiProfileUsingGET(
            limit = pagingObject.limit.toString(),
            order = "DESC",
            start = pagingObject.start.toString(),
            wIFIPROFILENAME = "",
            auth = owner
        )
    }
}
