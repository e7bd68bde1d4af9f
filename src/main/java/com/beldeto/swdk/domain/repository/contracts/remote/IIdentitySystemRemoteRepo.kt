/*
 * Declares remote reads of identity systems, their license agreements and DESFire data. It extends
 * IBaseRemoteRepo rather than IRemoteRepo, so it has no entity type parameter.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.desfire.DESFireData
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData

interface IIdentitySystemRemoteRepo : IBaseRemoteRepo {
    /**
     * Returns a whole list, unlike the paged fetchIdentitySystems, whose page defaults to 0.
     */
    suspend fun fetchAllIdentitySystems(userId: String):List<IdentitySystem>

    suspend fun fetchLicenseAgreementAsBase64Html(userId: String, agreementData: String, credentialId: String, identitySystemId: String): String?

    suspend fun fetchIdentitySystems(userId: String, page: Int = 0): ListDataStruct<IdentitySystem>

    suspend fun fetchDESFireBLE(userId: String, systemId: String): DESFireData?

    suspend fun fetchHceDESFireBLE(userId: String, systemId: String): HceDESFireData?
}
