package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.serverapi.models.SignPassRequest

open class CredentialRemoteRepoImpl :
    RemoteRepoBase(), ICredentialRemoteRepo {

    override suspend fun signPasskitUsingPOST(userId: String, timestamp: Long): String {
        val model = SignPassRequest(timestamp)

        return userLevelReq(userId) { credentialApi.signPasskitUsingPOST(model) }
    }

    // Replaces the locally stored access rules of the credential with the ones from the server.
    private suspend fun syncAccessRule(userId: String, credential: Credential) {

        // The server fetch runs before any local delete, so if it throws, the stored rules stay
        // untouched.
        val serverData = executeAll { getAccessRules(userId, credential, it.toInt()) }

        val items = LocalRepoBase.getAll<AccessRule>()

        run synced@ {
            // Only rules of this credential are removed; other credentials keep theirs. A null
            // result deletes nothing.
            val itemsToDelete = doAfterGet(items)?.filter {
                val accessRule= it as AccessRule
                accessRule.credentialId == credential.id
            }
            itemsToDelete?.forEach {
                LocalRepoBase.delete<AccessRule>(it.id)
            }
        }

        // Stored after the deletes so the fresh rules are not removed again.
        LocalRepoBase.put(serverData)
    }

}
