/*
 * Requests a signed pass for a user's credential; credentialId must parse as a Long, or toLong
 * throws.
 */
package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.entities.user.User

internal suspend fun AppleWalletImpl.signPasskitAction(
    user: User,
    credentialId: String
): String? {
    return credentialRemoteRepo.signPasskitUsingPOST(
        userId = user.id,
        credentialId = credentialId.toLong()
    )
}
