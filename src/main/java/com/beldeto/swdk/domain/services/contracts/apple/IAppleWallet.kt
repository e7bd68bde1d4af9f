package com.beldeto.swdk.domain.services.contracts.apple

import com.beldeto.swdk.domain.entities.appleaccess.ApplePass
import com.beldeto.swdk.domain.entities.appleaccess.ExternalWalletState
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.credential.AppleAccessContext
import com.beldeto.swdk.domain.entities.credential.AppleAccessData
import com.beldeto.swdk.domain.entities.credential.AppleVasData
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.AppleWalletStatus
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult
import com.beldeto.swdk.domain.entities.exception.ErrorDetail

interface IAppleWallet {
    /**
     * Get the Apple Access status of the credential
     * @param userId: the user id
     * @param credentialId: the credential id
     * @param validator: function to validate the credential, accepts every credential by default
     * @return the credential with the new status if successful
     */
    suspend fun getAppleAccessStatus(
        userId: String,
        credentialId: String,
        validator: (Credential) -> Boolean = { true },
    ): Credential?

    @Throws(ErrorDetail::class)
    suspend fun preparePushProvisioning(request: AppleAccessContext): AppleAccessData?
    /**
     * Export credential to Apple Access
     * @param credentialId: the credential id
     * @return the export result
     */
    suspend fun exportCredentialToAppleAccess(credentialId: String): CredentialExportingResult

    /**
     * Get Apple Wallet export status of the credential
     * @param credentialId: the credential id
     * @return the reason the credential can't be exported, or null when nothing blocks it
     */
    suspend fun getAppleWalletExportStatus(credentialId: String): AppleWalletStatus?

    /**
     * Prepare Apple VAS data for the credential
     * @param credentialId: the credential id
     * @return the Apple VAS data
     */
    @Throws(ErrorDetail::class)
    suspend fun prepareAppleVasData(credentialId: String): AppleVasData

    /**
     * Export credential to external wallet
     * @param credentialId: the credential id
     * @return the export result if successful
     */
    suspend fun exportCredentialToExternalWallet(credentialId: String): CredentialExportingResult
    /**
     * Only reads the state for the credential, unlike the export calls above.
     */
    suspend fun getExternalWalletState(credentialId: String): ExternalWalletState

    /**
     * Check if the external wallet export is possible
     * @param credentialId: the credential id
     * @return if possible to export
     */
    suspend fun isExternalWalletExportable(credentialId: String): Boolean

    /**
     * Paged: each call returns one page of passes, wrapped in ListDataStruct.
     */
    suspend fun fetchApplePass(userId: String, page: Int): ListDataStruct<ApplePass>
    /**
     * The Boolean reports whether the revoke for this user's device UDID succeeded.
     */
    suspend fun revokeDeviceWithApplePass(userId: String, deviceUdid: String): Boolean
}
