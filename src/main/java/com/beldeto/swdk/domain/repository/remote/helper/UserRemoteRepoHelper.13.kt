package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.CheckAddToAppleWalletResult
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {
    // Syncs the user's credentials, drops the access rules of the stored ones and saves each response's related data
    private suspend fun saveCredential(credentials: Array<BuildingAccessResponse>?,userId:String){
        val mappedCredentials: List<Credential?>? =
            credentials?.map { it.mapToUpdatableEntity() }

        // getAll returning null counts as no stored credentials, so no access rules are deleted
        // below.
        val credentialsInDatabase = getAll<Credential>()?.filter {
            it.userId.equals(userId)
        } ?: emptyList()

        val credentialIds = credentialsInDatabase.map { it.id }
        // The rules are gathered before checkAndSyncCredential runs, so they belong to the
        // credentials stored before the sync.
        val accessRulesInside = getAll<AccessRule>()?.filter {
            credentialIds.contains(it.credentialId)
        } ?: emptyList()

        Log.d(this, "Response User Id -> ${userId} Credential size -> ${credentials?.size} - mapped size -> ${mappedCredentials?.size}")
        credentialHelper.checkAndSyncCredential(mappedCredentials,userId)


        // Deleting before the loop lets the rules saved from the response replace the old ones
        // instead of being removed.
        accessRulesInside.forEach {
            LocalRepoBase.deleteData<AccessRule>(it.id)
        }

        // With a null response, the sync still runs and old rules are still deleted, but nothing
        // is saved.
        credentials?.forEach {
            val acr = it.syncAccessRules
            saveAccessRules(acr)

            val cardSystem = it.cardSystem;
            saveCardSystem(cardSystem)

            val cert = it.syncCertificates;
            saveCertificate(cert)

            val credentialId: String = it.buildingAccessKey.toString()
            val toAppleWalletResult: CheckAddToAppleWalletResult = it.checkAddToAppleWalletResult
            saveAppleWalletInformation(credentialId, toAppleWalletResult)
        }
    }


}
