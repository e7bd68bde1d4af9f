/*
 * Local repository for CredentialSetting that adds deletion of all entries for one user id and a
 * nullable lookup by credential id.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting

interface ICredentialSettingLocalRepo : ILocalRepo<CredentialSetting> {
    suspend fun deleteAllByUser(userId: String): Boolean
    suspend fun getCredentialSetting(credentialId: String): CredentialSetting?
}
