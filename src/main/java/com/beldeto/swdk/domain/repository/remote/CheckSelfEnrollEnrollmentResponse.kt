/*
 * Binds a fixed self-enrollment check request to the building access API as a suspend function of
 * RequestOwner. Each call posts the same request for the given owner and returns the nullable data
 * field.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SelfEnrollmentCheckingRequest
import com.beldeto.swdk.serverapi.models.SelfEnrollmentCheckingResponse

internal class CheckSelfEnrollEnrollmentResponse(
    private val repo: CredentialSystemRemoteRepoImpl,
    private val request: SelfEnrollmentCheckingRequest
) : suspend (RequestOwner) -> SelfEnrollmentCheckingResponse? {
    override suspend fun invoke(owner: RequestOwner): SelfEnrollmentCheckingResponse? =
        repo.buildingAccessApi.checkSelfEnrollmentUsingPOST(request, owner).data
}
