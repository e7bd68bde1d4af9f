/*
 * Extends only the marker base, not ILocalRepo, so it has no get, set or delete. It offers just
 * two nullable DESFireData lookups: one by identity system id and one by credential system id.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.desfire.DESFireData

interface IIdentitySystemLocalRepo : IBaseLocalRepo {
    suspend fun getBleDESFireData(identitySystemId: String): DESFireData?
    suspend fun getBleDESFireDataByCredentialSystem(credentialSystemId: String): DESFireData?
}
