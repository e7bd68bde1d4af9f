/*
 * Enumerates Apple Wallet status cases and maps a nullable name to one of them.
 */
package com.beldeto.swdk.domain.entities.credential.enums

enum class AppleWalletStatus {
    WalletSettingNotEnable,
    CredentialVasInvalid,
    CredentialAppleAccessInvalid,
    NotSupportAppleVas,
    VisualTemplateNotExisted,
    NotSupportAppleAccess,
    AlreadyUsed,
    DisableAfterExporting,
    LicenseAppleAccessInvalid,
    LicenseVasInvalid,
    OverLimitDevice,
    AppleAccessLicenseAgreementInvalid;

    companion object {
        /**
         * Null maps to WalletSettingNotEnable. A non-null name must exactly match a constant name,
         * case included, or valueOf throws IllegalArgumentException.
         */
        fun get(name: String?): AppleWalletStatus {
            return name?.let { AppleWalletStatus.valueOf(it) } ?: AppleWalletStatus.WalletSettingNotEnable
        }
    }
}
