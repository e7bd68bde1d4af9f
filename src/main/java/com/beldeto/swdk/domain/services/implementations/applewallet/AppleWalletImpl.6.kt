package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.appleaccess.ApplePass
import com.beldeto.swdk.domain.entities.appleaccess.ExternalWalletState
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.AppleWalletStatus
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet
import com.beldeto.swdk.utils.logs.Log

// Implements Apple Wallet operations: fetching passes, reading access and export
// status, and checking whether a credential can be exported to an external wallet.
internal class AppleWalletImpl : DomainBase(), IAppleWallet {
    override suspend fun fetchApplePass(
        userId: String,
        page: Int
    ): ListDataStruct<ApplePass>? = appleAccessRemoteRepo.fetch(
        userId, page
    )

    override suspend fun getAppleAccessStatus(
        userId: String,
        credentialId: String,
        validator: (Credential?) -> Boolean
    ): Credential? {
        val cred = getCredentialService().getCredential(credentialId) ?: return null
        // Returns null both when the credential is missing and when the validator rejects it.
        if (validator.invoke(cred).not()) {
            Log.e(this, "getAppleAccessStatus() ignore")
            return null
        }
        val status = credentialRemoteRepo.fetchById(userId, credentialId)
        if (status == null) {
            Log.e(this, "Cannot get apple access status of credId: $credentialId")
            // If the remote status can't be fetched, the stored credential is returned without the
            // access status applied, rather than null.
            return cred
        }
        return assignAppleAccessStatus(src = cred, status = status)
    }

    override suspend fun getAppleWalletExportStatus(
        credentialId: String
    ): AppleWalletStatus? {
        val credential = getCredentialService().getCredential(credentialId) ?: return null
        val isSupportAppleAccess = credential.isSupportAppleAccess
        val isSupportAppleVas = credential.isSupportAppleVas
        Log.d(
            this,
            "getAppleWalletExportStatus: credId=$credentialId" +
                ", access:$isSupportAppleAccess" +
                ", vas:$isSupportAppleVas"
        )
        // A credential with neither Apple Access nor VAS support is reported as
        // NotSupportAppleAccess, so callers see one status for both gaps.
        if (isSupportAppleAccess.not() && isSupportAppleVas.not()) {
            return AppleWalletStatus.NotSupportAppleAccess
        }
        // The Apple Access checks run in this order and the first failure wins. A credential that
        // passes them all still goes on to the VAS checks below.
        if (isSupportAppleAccess) {
            val credentialSetting = getCredentialService().getCredentialSetting(credentialId)
            if (credentialSetting == null || credentialSetting.isEnableAddToAppleWallet.not()) {
                return AppleWalletStatus.WalletSettingNotEnable
            } else if (credential.isAppleAccessUserNotMatch) {
                return AppleWalletStatus.AlreadyUsed
            } else if (credential.isLicenseAgreementValid.not()) {
                return AppleWalletStatus.LicenseAppleAccessInvalid
            } else if (credential.isExpireAndEffectiveDateValid.not()) {
                return AppleWalletStatus.CredentialAppleAccessInvalid
            } else if (credential.isAppleAccessOverLimit) {
                return AppleWalletStatus.OverLimitDevice
            } else if (credential.isAppleAccessLicenseInvalid) {
                return AppleWalletStatus.AppleAccessLicenseAgreementInvalid
            } else if (credential.disableAppleAccessAfterExporting) {
                return AppleWalletStatus.DisableAfterExporting
            } else if (credential.enableAppleAccess != true) {
                return AppleWalletStatus.AlreadyUsed
            }
        }
        // This is reached even after every Apple Access check passed, so a credential without VAS
        // support gets NotSupportAppleVas rather than null.
        if (isSupportAppleVas.not()) {
            return AppleWalletStatus.NotSupportAppleVas
        }
        val credentialSetting = getCredentialService().getCredentialSetting(credentialId)
        if (credentialSetting == null || credentialSetting.isEnableAddToAppleWallet.not()) {
            return AppleWalletStatus.WalletSettingNotEnable
        } else if (credential.isSupportVasVisualTemplate.not()) {
            return AppleWalletStatus.VisualTemplateNotExisted
        } else if (credential.isLicenseAgreementValid.not()) {
            return AppleWalletStatus.LicenseVasInvalid
        } else if (credential.isExpireAndEffectiveDateValid.not()) {
            return AppleWalletStatus.CredentialVasInvalid
        }
        // Null means no blocking reason was found.
        return null
    }
    override suspend fun getExternalWalletState(credentialId: String): ExternalWalletState {
        val credential = getCredentialService().getCredential(credentialId)
        val isExternalWalletExportable = isExternalWalletExportable(credentialId)
        // A missing credential counts as not over the device limit.
        val overLimitExported = credential?.checkIfOverLimitDevice() == true
        Log.d(this, "export button: enabled: $isExternalWalletExportable, limit: $overLimitExported")
        return ExternalWalletState(
            isExternalWalletExportable,
            isExternalWalletExportable.not() || overLimitExported,
            isOverLimitExported = overLimitExported,
            isEnableExportVas = credential?.isEnableExportVas == true,
            isEnableExportAppleAccess = credential?.isEnableExportAppleAccess == true,
            appleWalletInformation = credential?.appleWalletInformation
        )
    }

    override suspend fun isExternalWalletExportable(credentialId: String): Boolean {
        val credential = getCredentialService().getCredential(credentialId) ?: return false
        val appleWalletSetting = getCredentialService()
            .getCredentialSetting(credentialId)
            ?.isEnableAddToAppleWallet
        val isEnableExportVas = credential.isEnableExportVas
        val isEnableExportAppleAccess = credential.isEnableExportAppleAccess
        Log.d(
            this,
            """
            isExternalWalletExportable:
                credentialId: $credentialId
                isEnableAddToAppleWallet: $appleWalletSetting
                isEnableExportVas: $isEnableExportVas
                isEnableExportAppleAccess: $isEnableExportAppleAccess
        """
        )
        // A missing setting counts as disabled. At least one of VAS or Apple Access export must
        // also be enabled.
        return appleWalletSetting == true &&
            (credential.isEnableExportVas || credential.isEnableExportAppleAccess)
    }
}
