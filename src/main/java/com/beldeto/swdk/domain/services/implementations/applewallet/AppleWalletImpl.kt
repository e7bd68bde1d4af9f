package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet
import com.beldeto.swdk.domain.services.implementations.CredentialImpl
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log

class AppleWalletImpl : DomainBase(), IAppleWallet {
    private val credentialService by lazy { CredentialImpl.getInstance() }

     /**
     *  Assign provided credential  applewallet access status
     */
    private suspend fun assignAppleAccessStatus(src: Credential, status: Credential): Credential {
        Log.d(
            this, """
            assignAppleAccessStatus:
                enableAppleAccess: ${status.enableAppleAccess}
                appleWalletInformation: ${status.appleWalletInformation}
                effectDate: ${status.effectDate}
                expiry: ${status.expiry}
        """
        )
        // Mutates src in place; the returned object is the same instance that was passed in.
        src.enableAppleAccess = status.enableAppleAccess
        val information = status.appleWalletInformation
        if (information == null) {
            // With no wallet information in the status, the stored AppleWalletInformation keyed by
            // the status id is deleted, so src ends up with null information.
            LocalRepoBase.delete<AppleWalletInformation>(status.id)
        } else {
            LocalRepoBase.update(information)
        }

        src.appleWalletInformation = information
        src.effectDate = status.effectDate
        src.expiry = status.expiry
        src.enableAppleAccessStatusCacheTime = Utility.getCurrentMilliSecs()

        // Persisted only after every field and the cache time are set.
        LocalRepoBase.update(src)

        return src
    }

}
