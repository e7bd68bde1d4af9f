package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialMapper

/**
 * Remote repository for credentials. Fetching by id requests building access data
 * and maps it to a credential.
 */
open class CredentialRemoteRepoImpl : RemoteRepoBase(), ICredentialRemoteRepo {

    override suspend fun fetchById(accessToken: String, credentialId: String): Credential? {
        // The credential id selects the building-access data, requested at user level with the
        // caller's access token.
        val buildingAccessResponse = userLevelReq(
            accessToken = accessToken,
            block = {
                it.buildingsAccess(credentialId)
            })
        // A null response returns null and skips the mapper, so the mapper only receives non-null
        // data.
        return buildingAccessResponse?.let {
            MapperManager.instance.getMapper<ICredentialMapper>().fromDtoToEntity(it)
        }
    }

}
