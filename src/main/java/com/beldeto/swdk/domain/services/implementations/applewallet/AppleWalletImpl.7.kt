package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.AppleVasData
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet

// getCredentialService() and requestWithErrorMapper(request, completed) are declared
// in the other parts of this class.
class AppleWalletImpl : DomainBase(), IAppleWallet {
    /**
     * A missing or disabled credential setting throws ErrorDetail. A missing credential, user or
     * pass support is returned as a result code instead.
     */
    @Throws(ErrorDetail::class)
    override suspend fun prepareAppleVasData(credentialId: String): AppleVasData {
        val getCredential = getCredentialService().getCredential(credentialId)
        if (getCredential == null) {
            return AppleVasData().apply { result = CredentialExportingResult.DataNotExisted }
        }

        // Looked up in the cache first, then in the database
        val credentialSetting = doAfterGet(LocalRepoBase.get<CredentialSetting>(credentialId))
            ?: throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)

        if (!credentialSetting.isEnableAddToAppleWallet) {
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotEnableAddToAppleVas)
        }

        if (!getCredential.isSupportAppleVas) {
            return AppleVasData().apply { result = CredentialExportingResult.CredentialNotSupport }
        }

        // A null isSupportPassDesign counts as not supported and gives Disabled, the same as
        // false.
        if (getCredential.isSupportPassDesign != true) {
            return AppleVasData().apply { result = CredentialExportingResult.Disabled }
        }


        val userId = getCredential.userId ?: run {
            return AppleVasData().apply { result = CredentialExportingResult.UserNotExisted }
        }

        val getUser = doAfterGet(LocalRepoBase.get<User>(userId)) ?: run {
            return AppleVasData().apply { result = CredentialExportingResult.UserNotExisted }
        }

        var base64EncodedData = ""
        var errorCode: CredentialExportingResult? = null

        val getAppleVasDataRequest: suspend () -> String? = { appleVasDataRequest(getUser, credentialId) }
        // The callback sets either errorCode or base64EncodedData, never both.
        requestWithErrorMapper(getAppleVasDataRequest) { successResult, errorCodeResult ->
            if (errorCodeResult != null) {
                errorCode = errorCodeResult
            } else if (successResult != null) {
                base64EncodedData = successResult
            }
        }

        // An error from the request wins over any data, so a failed request never reports Success.
        errorCode?.let {
            return AppleVasData().apply { result = it }
        }

        // Both a request that returns nothing and one that returns an empty string end here as
        // DataNotExisted.
        val base64Data = base64EncodedData.ifEmpty {
            return AppleVasData().apply { result = CredentialExportingResult.DataNotExisted }
        }

        return AppleVasData().apply {
            result = CredentialExportingResult.Success
            this.base64EncodedData = base64Data
        }
    }

}
