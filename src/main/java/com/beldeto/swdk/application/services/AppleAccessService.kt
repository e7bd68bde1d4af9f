/*
 * Exposes wallet-export and Apple pass operations as suspend functions on one shared instance.
 * Each method passes its arguments unchanged to the IAppleWallet taken from the service registry
 * and returns that result. Each call runs inside checkSessionAndHandle, labelled with the method's
 * own name. The wallet is looked up once, on the first call, and reused afterwards.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.ApplicationBaseCore
import com.beldeto.swdk.domain.entities.appleaccess.ApplePass
import com.beldeto.swdk.domain.entities.appleaccess.ExternalWalletState
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.credential.enums.AppleWalletStatus
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult
import com.beldeto.swdk.domain.services.contracts.ICredential
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet

class AppleAccessService private constructor() : ApplicationBaseCore() {

    companion object {
        /**
         * Created eagerly when the companion is initialised; the private constructor leaves this
         * as the only instance.
         */
        val instance: AppleAccessService = AppleAccessService()
    }

    // The Apple wallet operations are served by the registered credential service
    private val appleWallet: IAppleWallet by lazy { service(ICredential::class) as IAppleWallet }

    //region Credentials API
    suspend fun exportCredentialToAppleAccess(credentialId: String): CredentialExportingResult = checkSessionAndHandle(
        "exportCredentialToAppleAccess"
    ) {
        // The first call to any method here resolves appleWallet; if the registered service does
        // not implement IAppleWallet, that cast throws ClassCastException.
        appleWallet.exportCredentialToAppleAccess(credentialId)
    }

    suspend fun exportCredentialToExternalWallet(credentialId: String): CredentialExportingResult = checkSessionAndHandle(
        "exportCredentialToExternalWallet"
    ) {
        appleWallet.exportCredentialToExternalWallet(credentialId)
    }

    suspend fun fetchApplePass(
        userId: String, page: Int
    ): ListDataStruct<ApplePass> = checkSessionAndHandle(
        "fetchApplePass"
    ) {
        // page is forwarded without any range check, so its numbering is whatever the wallet
        // implementation expects.
        appleWallet.fetchApplePass(userId, page)
    }

    suspend fun getAppleWalletExportStatus(credentialId: String): AppleWalletStatus? = checkSessionAndHandle(
        "getAppleWalletExportStatus"
    ) {
        // A null status from the wallet is returned as is, so callers must handle a missing
        // status.
        appleWallet.getAppleWalletExportStatus(credentialId)
    }

    suspend fun getExternalWalletState(credentialId: String): ExternalWalletState = checkSessionAndHandle(
        "getExternalWalletState"
    ) {
        appleWallet.getExternalWalletState(credentialId)
    }

    suspend fun isExternalWalletExportable(credentialId: String): Boolean = checkSessionAndHandle(
        "isExternalWalletExportable"
    ) {
        appleWallet.isExternalWalletExportable(credentialId)
    }

    suspend fun revokeDeviceWithApplePass(userId: String, deviceUdid: String): Boolean = checkSessionAndHandle(
        "revokeDeviceWithApplePass"
    ) {
        appleWallet.revokeDeviceWithApplePass(userId, deviceUdid)
    }
    //endregion
}
