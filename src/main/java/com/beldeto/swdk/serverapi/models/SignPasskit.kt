/*
 * Wraps a passkit signing request in a suspend lambda that posts it once invoked with a
 * RequestOwner and returns the response's nullable data string.
 */
package com.beldeto.swdk.serverapi.models

import com.beldeto.swdk.domain.repository.remote.CredentialRemoteRepoImpl
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SignPassRequest

internal fun CredentialRemoteRepoImpl.signPasskit(signPassRequest: SignPassRequest): suspend (RequestOwner) -> String? {
    return { requestOwner ->
        userCredentialsApi.signPasskitUsingPOST(signPassRequest, requestOwner).data
    }
}
