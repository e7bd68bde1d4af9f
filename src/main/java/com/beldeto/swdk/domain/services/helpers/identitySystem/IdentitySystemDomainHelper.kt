/*
 * Wipes locally stored HCE DESFire records when the local store has no users or no credentials,
 * checking users first; otherwise it leaves the records in place.
 */
package com.beldeto.swdk.domain.services.helpers.identitySystem

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.utils.logs.Log

class IdentitySystemDomainHelper : DomainBase() {
    // Drops all stored HCE DESFire data once no user or no credential is left
    suspend fun cleanHceDESFireData() {
        val users = doAfterGet(LocalRepoBase.getAll<User>())
        // A null result from doAfterGet counts the same as an empty user list, so the records are
        // wiped either way.
        if (users.isNullOrEmpty()) {
            Log.d(this, "HCE: delete all by user empty")
            LocalRepoBase.deleteAll<HceDESFireData>()
            return
        }
        val credentials = LocalRepoBase.getAll<Credential>()
        // Only whether the id list is null or empty matters here. With at least one credential the
        // method ends without deleting anything.
        val hceData = doAfterGet(credentials)?.map{ it.id }
        if (hceData.isNullOrEmpty()) {
            Log.d(this, "HCE: delete all by credential empty")
            LocalRepoBase.deleteAll<HceDESFireData>()
            return
        }
    }
}
