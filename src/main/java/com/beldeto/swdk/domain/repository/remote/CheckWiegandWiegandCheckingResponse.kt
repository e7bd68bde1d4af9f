/*
 * Binds a fixed Wiegand check request to the building access API as a suspend function of
 * RequestOwner. It yields the response's nullable data field rather than the whole response.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.WiegandCheckingRequest
import com.beldeto.swdk.serverapi.models.WiegandCheckingResponse

internal class CheckWiegandWiegandCheckingResponse(
    private val repo: CredentialSystemRemoteRepoImpl,
    private val request: WiegandCheckingRequest
) : suspend (RequestOwner) -> WiegandCheckingResponse? {
    override suspend fun invoke(owner: RequestOwner): WiegandCheckingResponse? =
        repo.buildingAccessApi.checkWiegandUsingPOST(request, owner).data
}
