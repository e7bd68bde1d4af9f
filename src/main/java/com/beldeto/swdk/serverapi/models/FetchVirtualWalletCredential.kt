/*
 * Defers fetching a user's virtual wallet credential until the returned suspend lambda is invoked
 * with a RequestOwner. The whole APIResponsestring is returned, not only its data.
 */
package com.beldeto.swdk.serverapi.models

import com.beldeto.swdk.domain.repository.remote.CredentialRemoteRepoImpl
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponsestring

internal fun CredentialRemoteRepoImpl.fetchVirtualWalletCredential(
    macAddress: String,
    firmwareVersion: String,
    userId: Long
): suspend (RequestOwner) -> APIResponsestring {
    return { requestOwner ->
        userCredentialsApi.getVirtualCredentialByUserUsingGET(firmwareVersion, macAddress, userId, requestOwner)
    }
}
