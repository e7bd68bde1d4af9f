/*
 * An immutable snapshot of external-wallet flags and status. Every property has a default, so a
 * bare constructor call gives all flags false and no status or info.
 */
package com.beldeto.swdk.domain.entities.appleaccess

import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.credential.enums.AppleWalletStatus

data class ExternalWalletState(
    val enableExternalWallet: Boolean = false,
    val showDisableAppleWalletReasonsButton: Boolean = false,
    val appleWalletStatus: AppleWalletStatus? = null,
    val isEnableExportVas: Boolean = false,
    val isEnableExportAppleAccess: Boolean = false,
    val overLimitDevice: Boolean = false,
    val info: AppleWalletInformation? = null,
)
