/*
 * Declares the credential-setting store over IBase. A single lookup by id may return null, all
 * settings can be read as a list, and applying a setting returns the resulting CredentialSetting.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum

interface ICredentialSetting : IBase  {
    suspend fun getCredentialSetting(credentialId: String): CredentialSetting?
    suspend fun getAllCredentialSetting(): List<CredentialSetting>
    suspend fun applyCredentialSettings(credentialSetting: CredentialSetting): CredentialSetting
    suspend fun getExistAutoAuthMode(): AuthModeEnum
}
