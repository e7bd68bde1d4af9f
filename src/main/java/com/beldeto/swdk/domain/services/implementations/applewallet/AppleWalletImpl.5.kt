package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet
import com.beldeto.swdk.domain.repository.local.LocalRepoBase

// Exports a credential to an external wallet: it reads the credential, its settings
// and its user through cache and database lookups, then asks the server to sign the pass and
// hands the result to the app adapter.
class AppleWalletImpl : DomainBase(), IAppleWallet {

    override suspend fun exportCredentialToExternalWallet(credentialId: String): CredentialExportingResult {
        // Only an empty id is rejected here; a blank id such as " " goes on to the lookup.
        if (credentialId.isEmpty()) {
            throw ErrorDetail(cause = Exception("Need send credentialId"))
        }

        val credential = getCredentialService().getCredential(credentialId) ?: throw ErrorDetail(errorCode = ErrorCode.CredentialNoExist)

        // Local lookup: cache first, then the database (the result is cached)
        val setting = doAfterGet(LocalRepoBase.get<CredentialSetting>(credentialId)) as CredentialSetting?
        if (setting == null) {
            // Both setting checks run before the user lookup, so a missing or disabled setting
            // never reaches the server.
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)
        } else if (!setting.isEnableAddToAppleWallet) {
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotEnableAddToAppleWallet)
        }

        // A credential with no userId is reported as UserNotFound, the same as a missing user
        // record.
        val userId = credential.userId ?: throw ErrorDetail(errorCode = ErrorCode.UserNotFound)
        val user = doAfterGet(LocalRepoBase.get<User>(userId)) as User? ?: throw ErrorDetail(errorCode = ErrorCode.UserNotFound)
        // credentialId.toLong() throws NumberFormatException for a non-numeric id, not
        // ErrorDetail, and only after the credential and settings lookups have succeeded.
        val passkit = credentialRemoteRepo.signPasskitUsingPOST(user.id, credentialId.toLong()) ?: throw ErrorDetail(
            cause = Exception("signPasskitUsingPOST return null bytes Data"),
        )
        return appAdapter.addCredentialToExternalWallet(passkit)
    }

}
