package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessResponseModel

/**
 * Fetches the universal credential response from the API.
 *
 * @param owner The `RequestOwner` associated with the request.
 * @return A [BuildingAccessResponseModel] containing the universal credential data.
 */
internal suspend fun CredentialRemoteRepoImpl.fetchUniversalCredentialResponse(
    owner: RequestOwner
): BuildingAccessResponseModel {
    // The response model is returned whole, unlike the single building-access fetch, which unwraps
    // its data field.
    return universalCredentialsApi.getUniversalCredentialsForAppUsingGET(owner)
}
