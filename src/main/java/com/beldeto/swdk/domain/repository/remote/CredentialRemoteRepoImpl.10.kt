package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialMapper

open class CredentialRemoteRepoImpl: RemoteRepoBase(), ICredentialRemoteRepo {

    // Sends the PIN update as a user-level request and maps the response to a credential entity.
    override suspend fun updatePin(
        credentialId: String,
        oldPin: String,
        newPin: String
    ): Credential? =
        userLevelReq(credentialId) { updatePinRequest(newPin, oldPin) }?.let {
            // A null response skips mapping and makes updatePin return null; otherwise the mapper
            // is fetched from MapperManager on each call.
            MapperManager.getInstance()
                .get(ICredentialMapper::class)
                .fromDtoToEntity(it)
        }
}
