/*
 * Declares the suspending contract for reading identity systems, their credential systems and
 * license text, and for syncing local and DESFire data. Every member suspends, so callers need a
 * coroutine.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem

interface IIdentitySystem: IBase {
    suspend fun fetchAllIdentitySystems(): List<IdentitySystem>?
    suspend fun fetchIdentitySystems(userId: String, page: Int): ListDataStruct<IdentitySystem>?
    suspend fun fetchLicenseAgreementAsHtml(credentialId: String, licenseId: String): String?
    suspend fun getIdentitySystem(credentialSystemId: Long): IdentitySystem?
    suspend fun getCredentialSystems(identitySystemId: String): List<CredentialSystem>?
    suspend fun syncLocal()
    suspend fun syncBleDESFireData(userId: String, orgId: String)
    suspend fun syncHceDESFireData(userId: String, orgId: String)
    suspend fun initDESFireService()
    suspend fun hasDESFireData(identitySystemId: String): Boolean
    /**
     * Unlike the no-argument overload, this overload returns a non-null list, so "nothing found"
     * has to come back as an empty list.
     */
    suspend fun fetchAllIdentitySystems(userId: String): List<IdentitySystem>
}
