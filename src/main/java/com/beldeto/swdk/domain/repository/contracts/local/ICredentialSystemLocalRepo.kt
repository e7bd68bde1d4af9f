/*
 * Local repository for CredentialSystem that adds deletion of all entries for one user and a query
 * that maps a String card system id to a list of Long ids.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem

interface ICredentialSystemLocalRepo : ILocalRepo<CredentialSystem> {
    suspend fun deleteAllByUser(userId: String): Boolean
    suspend fun getAccessibleCardSystemIDs(cardSystemId: String): List<Long>
}
