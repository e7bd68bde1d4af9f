/*
 * Produces a suspend lambda that posts wallet credential settings for credentialId when invoked
 * with a RequestOwner. It returns the response data, which may be null.
 */
package com.beldeto.swdk.serverapi.models

import com.beldeto.swdk.domain.repository.remote.CredentialRemoteRepoImpl
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.AppWalletCredentialSettingRequest
import com.beldeto.swdk.serverapi.models.AppWalletCredentialSettingResponse

internal fun CredentialRemoteRepoImpl.syncCredentialSettingResponse(
    credentialId: Long,
    request: AppWalletCredentialSettingRequest
): suspend (RequestOwner) -> AppWalletCredentialSettingResponse? {
    return { requestOwner ->
        buildingAccessApi.syncWalletCredentialUsingPOST(credentialId, request, requestOwner).data
    }
}
