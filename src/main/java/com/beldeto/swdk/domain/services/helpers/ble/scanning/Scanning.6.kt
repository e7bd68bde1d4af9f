package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.repository.local.LocalRepoBase

class Scanning: DomainBase() {

    // Reads the credential systems of the universal organization, from the cache
    // or, when the cache is empty, from the database. Empty when there is none.
    private suspend fun getUniCredentialSystem(): List<CredentialSystem> {
        // Only the first universal organization is used; a null read returns an empty list.
        return doAfterGet(LocalRepoBase.getAll<Organization>())
                ?.firstOrNull { it.isUniversalOrg() }
                ?.let{
                    // companyId is compared as a string against the organization id, so both sides
                    // must have the same text form to match.
                    doAfterGet(LocalRepoBase.getAll<CredentialSystem>())?.filter { credSystem ->
                    credSystem.companyId.toString() == it.id
            }} ?: emptyList()
    }

}
