/*
 * Requests a key generated from one MAC address via the user credentials API, returning the raw
 * response for the given request owner.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponsestring

private class GenerateVirtualWalletKeyRequestBlock(
    private val repo: SensorRemoteRepoImpl,
    private val macAddress: String
) {
    suspend operator fun invoke(
        requestOwner: RequestOwner
    ): APIResponsestring = repo.userCredentialsApi
        .generateSpecKeyUsingGET(macAddress, requestOwner)
}
