package com.beldeto.swdk.contract

import com.beldeto.swdk.model.AccessFeedbackEnum
import com.beldeto.swdk.model.AuthModeEnum
import com.beldeto.swdk.model.Credential
import com.beldeto.swdk.model.CredentialExportingResult
import com.beldeto.swdk.model.CredentialSetting
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.events.HceEvent

/**
 * Unlike the other contracts in this package, this one is public, so any signature change reaches
 * code outside the module. applyCredentialSettings is overloaded. One version takes a whole
 * CredentialSetting and may return null. The other takes optional fields with null defaults and
 * always hands back a non-null CredentialSetting, even alongside an error. Implementations inherit
 * those defaults and may not restate them.
 */
interface CredentialService {
    /**
     * This method is used for HCE mobility features
     *
     * @param callback will deliver the result credentials list.
     */
    fun getCredentials(callback: (Array<Credential>?, ErrorDetail?) -> Unit)

    /**
     * Apply credential setting to SDK
     *
     * @param credentialSetting is the setting to apply.
     * @param callback will deliver the result of applyCredentialSettings
     */
    fun applyCredentialSettings(credentialSetting: CredentialSetting, callback: (CredentialSetting?, ErrorDetail?) -> Unit)


    /**
     * Approve license agreement, this method will notify to server that this key is approved
     *
     * @param keyAgreement is the key that passed from organization
     * @param isApproveAgreement user approve agreement or not
     * @param callback invoked when done.
     */
    fun approveLicenseAgreement(
        keyAgreement: Long,
        isApproveAgreement: Boolean,
        callback: (ErrorDetail?) -> Unit,
    )

    /**
     *
     *  Download all credential image
     *
     * @param credentials are used for get pathAvatar property.
     * @param onImageLoaded is invoked each time a credential is loaded successfully.
     * @param callback invoked when done.
     */
    fun downloadCredentialImage(
        credentials: Array<Credential>,
        onImageLoaded: (Credential) -> Unit,
        callback: (ErrorDetail?) -> Unit,
    )

    /**
     * This method is used for cancel download avatar potentially
     */
    fun cancelDownloadCredentialImage()

    /**
     * Takes the same per-credential listener shape as downloadCredentialImage's onImageLoaded, but
     * is registered on its own rather than passed to a single download call. The Unit? return type
     * lets any lambda fit.
     */
    fun registerCredentialImageDownloadedEvent(onImageLoaded: (Credential) -> Unit)

    /**
     *  Register HCE Authentication event
     *
     *  @param listener is an HCE authentication object
     */
    fun setHceAuthenticationEvent(listener: HceEvent?)

    /**
     * Update credential AutoAuthenticate background service
     *
     * @param credentialId is id of credential information
     * @param enableAutoAuthenticate enable or disable auto authentication
     */
    fun updateCredentialAutoAuthenticate(credentialId: String, enableAutoAuthenticate: Boolean): Int

    /**
     * Apply credential setting to SDK
     */
    fun applyCredentialSettings(
        credentialId: String,
        autoAuthMode: AuthModeEnum? = null,
        accessFeedBack: AccessFeedbackEnum? = null,
        antiPassBack: Double? = null,
        shakeToOpen: Boolean? = null,
        completion: (CredentialSetting?, ErrorDetail?) -> Unit,
    )

    /**
     * Get cached credentials from the database without calling the backend.
     */
    fun getCachedCredentials(callback: (Array<Credential>?, ErrorDetail?) -> Unit)

    /**
     * Export a credential to an external wallet.
     *
     * @param cardId The ID of the card to be exported.
     * @param callback The callback to be invoked when the export is complete.
     *                 It receives a [CredentialExportingResult] object containing the exported credential data,
     *                 or an [ErrorDetail] object if an error occurred.
     */
    fun exportCredentialToExternalWallet(
        cardId: String,
        callback: (CredentialExportingResult?, ErrorDetail?) -> Unit
    )
}
