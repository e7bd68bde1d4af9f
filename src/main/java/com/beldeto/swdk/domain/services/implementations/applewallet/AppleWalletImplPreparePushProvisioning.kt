/*
 * Passes an Apple access context to the credential remote repository to prepare push provisioning,
 * and returns its possibly null result unchanged.
 */
package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.entities.apple.access.AppleAccessContext
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData

internal suspend fun AppleWalletImpl.preparePushProvisioningAction(
    requestObj: AppleAccessContext,
): AppleAccessData? {

    return credentialRemoteRepo.preparePushProvisioning(
        requestObj
    )

}
