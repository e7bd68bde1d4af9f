/*
 * Local repository for CredentialKeyPair that adds a bulk update taking a whole list and returning
 * a Boolean result.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.CredentialKeyPair

interface ICredentialKeyPairLocalRepo : ILocalRepo<CredentialKeyPair> {
    suspend fun updateAll(credentials: List<CredentialKeyPair>): Boolean
}
