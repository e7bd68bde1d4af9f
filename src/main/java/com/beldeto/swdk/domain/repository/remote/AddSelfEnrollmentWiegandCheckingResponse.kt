/*
 * Binds a fixed self-enrollment request to the repository's building access API as a suspend
 * function of RequestOwner. It posts that request for the given owner and returns only the
 * response's nullable data field.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.BuildingAccessSelfEnrollmentRequest

internal class AddSelfEnrollmentWiegandCheckingResponse(
    private val repo: CredentialSystemRemoteRepoImpl,
    private val request: BuildingAccessSelfEnrollmentRequest
) : suspend (RequestOwner) -> BuildingAccessResponse? {
    override suspend fun invoke(owner: RequestOwner): BuildingAccessResponse? =
        repo.buildingAccessApi.selfEnrollmentUsingPOST(request, owner).data
}
