package com.beldeto.swdk.serverapi.models

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningRequest
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningResponse

internal fun CredentialRemoteRepoImpl.preparePushProvisioningResponse(requestDto: PreparePushProvisioningRequest): suspend (RequestOwner) -> PreparePushProvisioningResponse {
    // Returns only the response's data field; callers see nothing else of the wrapper, and the
    // request runs when invoked.
    return { requestOwner ->
        appleAccessControllerApi.preparePushProvisioningMultipleUsingPOST(requestDto, requestOwner).data
    }
}
