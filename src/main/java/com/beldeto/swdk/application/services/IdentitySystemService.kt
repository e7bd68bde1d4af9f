/*
 * Runs identity-system and credential-system queries for callers through one shared object. Each
 * suspend method passes its arguments unchanged to an IIdentitySystem implementation, wrapped in
 * checkSessionAndHandle under a text label. The caller gets back whatever that wrapper yields,
 * typed as nullable, so it must handle a null result.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.ApplicationBaseCore
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem

class IdentitySystemService private constructor() : ApplicationBaseCore() {

    /**
     * Looked up eagerly, when the companion instance is built, unlike the lazy lookups in
     * NotificationService.
     */
    private val identitySystemService: IIdentitySystem = service(IIdentitySystem::class) as IIdentitySystem

    suspend fun fetchAllIdentitySystems(): List<IdentitySystem>? = checkSessionAndHandle("fetchAllIdentitySystems") {
        identitySystemService.fetchAllIdentitySystems()
    }

    suspend fun getCredentialSystems(credentialSystemId: String): List<CredentialSystem>? = checkSessionAndHandle("getCredentialSystems") {
        identitySystemService.getCredentialSystems(credentialSystemId)
    }

    suspend fun getIdentitySystem(credentialSystemId: Long): IdentitySystem? = checkSessionAndHandle("getIdentitySystem") {
        identitySystemService.getIdentitySystem(credentialSystemId)
    }

    suspend fun getIdentitySystems(userId: String, page: Int): ListDataStruct<IdentitySystem>? = checkSessionAndHandle("checkSessionAndHandle") {
        identitySystemService.fetchIdentitySystems(userId, page)
    }

    companion object {
        val instance = IdentitySystemService()
    }
}
