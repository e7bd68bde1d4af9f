package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.credential.EcoBadgeCredential
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.serverapi.apis.AccessRuleApi
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse

internal class CredentialRemoteRepoImpl: RemoteRepoBase(), ICredentialRemoteRepo {
    private val accessRuleApi by lazy { swdkApi.createService(AccessRuleApi::class.java) }

    override suspend fun fetchEcoBadgeCredential(userId: String, systemId: String): List<EcoBadgeCredential>? {
        val resp = userLevelReq(userId) {
            accessRuleApi.fetchEcoBadgeCredential(it, systemId)
        }

        if (resp != null) {
            // A response without data yields an empty list rather than null
            val ecoBadgeCredList = mutableListOf<EcoBadgeCredential>()
            resp.data?.forEach {
                // Missing fields become "" or 0, so an incomplete record still produces a
                // credential instead of being dropped.
                val cred = EcoBadgeCredential(it.identitySystemName?:"", it.cardNumber?:0, it.username?:"")
                ecoBadgeCredList.add(cred)
            }

            return ecoBadgeCredList
        }

        // Null, unlike the empty list above, means userLevelReq returned no response.
        return null
    }

    override suspend fun fetchUniversalCredential(user: User): BuildingAccessResponse? {
        val resp = userLevelReq(user.id) {
            accessRuleApi.fetchUniversalCredential(it)
        }

        // Null covers both a missing response and a response without data.
        return resp?.data
    }
}
