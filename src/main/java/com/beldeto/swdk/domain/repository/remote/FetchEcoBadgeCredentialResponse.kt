/*
 * Fetches the credential info list tied to one eco badge serial number.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListEcoBadgeCredentialInfoResponseModel

internal suspend fun CredentialRemoteRepoImpl.fetchEcoBadgeCredentialResponse(
    owner: RequestOwner,
    ecoBadgeSerialNumber: String
): ListEcoBadgeCredentialInfoResponseModel {
    // The response model is returned as is, with no unwrapping or null check.
    return ecoBadgeApiApi.fetchCredentialInfoBySerialNumberUsingGET(
        ecoBadgeSerialNumber,
        owner
    )
}
