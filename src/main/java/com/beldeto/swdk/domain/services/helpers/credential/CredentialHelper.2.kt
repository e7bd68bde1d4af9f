package com.beldeto.swdk.domain.services.helpers.credential

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase

class CredentialHelper : DomainBase() {

    companion object

    /**
     * Removes stored credentials whose user is not in the given user list.
     */
    private suspend fun removeBuildingAccessHasNoParent(userList: List<User>) {
        // An empty user list returns early, so every credential is kept instead of all being
        // deleted as having no parent.
        if (userList.isEmpty()) return
        val credentials: List<Credential>? = doAfterGet(LocalRepoBase.getAll<Credential>())
        if (credentials.isNullOrEmpty()) return
        val ids = mutableListOf<String>()
        userList.map {
            ids.add(it.id)
        }
        for (credential in credentials) {
            // A credential is deleted only when its userId matches no id in the given list.
            if (ids.contains(credential.userId).not()) {
                LocalRepoBase.delete<Credential>(credential.id)
            }
        }
    }
}
