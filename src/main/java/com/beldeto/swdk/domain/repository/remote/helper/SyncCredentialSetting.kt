/*
 * When invoked, sends the value as a string and the setting's id as a Long to the credential
 * service's sync call.
 */
package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting

internal class SyncCredentialSetting(val value: Long, val finalSetting: CredentialSetting) {
    suspend operator fun invoke() {
        UserRemoteRepoHelper.credentialSvc.syncCredentialSetting(
            value.toString(),
            finalSetting.id.toLong()
        )
    }
}
