/*
 * Declares wallet-setting reads and updates, plus Apple Wallet export and removal, which take an
 * untyped context.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting

interface IWalletSetting : IBase {
    /**
     * Declared to throw ErrorDetail, so Java callers see a checked exception; a null result is a
     * separate outcome.
     */
    @Throws(ErrorDetail::class)
    suspend fun getActiveWalletSetting(): WalletSetting?
    suspend fun applyConfigWalletSettings(loginToUniversalUser: (() -> Unit)? = null)
    suspend fun getWalletSettingByUserId(id: String): WalletSetting?
    suspend fun applyWalletSettings(updateSetting: WalletSetting): WalletSetting?
    suspend fun removeAppleWallet(context: Any?)
    suspend fun exportAppleWallet(context: Any?): AppleWalletInformation?
}
