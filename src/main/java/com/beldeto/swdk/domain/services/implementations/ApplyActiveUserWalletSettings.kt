/*
 * Suspending UserImpl extension that only delegates to walletSettingSvc.applyConfigWalletSettings.
 */
package com.beldeto.swdk.domain.services.implementations

internal suspend fun UserImpl.applyActiveUserWalletSettings() {
    walletSettingSvc.applyConfigWalletSettings()
}
