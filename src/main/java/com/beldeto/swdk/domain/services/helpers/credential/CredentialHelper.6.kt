package com.beldeto.swdk.domain.services.helpers.credential

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.utils.logs.Log

class CredentialHelper : DomainBase() {

    /**
     * Removes the local credentials that belong to universal users, then syncs the identity systems.
     */
    suspend fun removeAllUniversalCredential() {
        Log.d(this, "=== removeAllUniversalCredential ===")
        val credentials = doAfterGet(LocalRepoBase.getAll<Credential>())
        val users = doAfterGet(LocalRepoBase.getAll<User>())
        // Users whose flag is null are left out, and a missing user list gives a null id list.
        val universalUserIds = users?.filter { it.isUniversalUser == true }?.map { it.id }

        credentials?.forEach { credential ->
            if (credential.userId !in universalUserIds.orEmpty()) {
                // With no universal user ids, every credential is skipped and nothing is deleted.
                return@forEach
            }
            // Removes the credential from the cache and the database before notifying.
            LocalRepoBase.delete<Credential>(credential.id)
            credentialSvc.notifyDeleteCredential(credential.id)
        }

        // Runs once after the loop, even when nothing was deleted.
        identitySystemService.syncLocal()
    }

    companion object
}
