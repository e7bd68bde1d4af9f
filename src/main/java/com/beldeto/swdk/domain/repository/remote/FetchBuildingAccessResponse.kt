/*
 * Fetches one building access entry by credential id and returns its data payload, which may be
 * null.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse

internal suspend fun CredentialRemoteRepoImpl.fetchBuildingAccessResponse(
    owner: RequestOwner,
    credentialId: String
): BuildingAccessResponse? {
    // toLong throws NumberFormatException if credentialId is not a decimal number.
    return buildingAccessApi.getByKeyUsingGET(credentialId.toLong(), owner).data
}
