package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.AppleAccessContext
import com.beldeto.swdk.domain.entities.credential.AppleAccessData
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet
import com.beldeto.swdk.utils.logs.Log

/**
 * Apple Wallet operations. Expected outcomes come back as a CredentialExportingResult, and setting
 * problems are thrown as ErrorDetail.
 */
class AppleWalletImpl : DomainBase(),
    IAppleWallet {

    // region Apple Wallet

    /**
     * Prepares the push provisioning for Apple Wallet.
     *
     * @param request The context for the Apple Access data.
     * @return The prepared Apple Access data.
     */
    override suspend fun preparePushProvisioning(request: AppleAccessContext): AppleAccessData? {
        val resultData = AppleAccessData()
        val credential = this.getCredentialService().getCredential(request.credentialId)
        if (credential == null) {
            resultData.apply {
                result = CredentialExportingResult.DataNotExisted
            }
            return resultData
        }

        // Check if the system settings allows the application to send the credential to the Apple wallet.
        val credentialSetting = this.getCredentialSetting(request.credentialId)

        // A missing setting or a setting with Apple Wallet disabled throws, while credential-level
        // problems below return a result code instead; callers must handle both paths.
        if (credentialSetting == null) {
            throw ErrorDetail(code = ErrorCode.ErrorCredentialSettingNotFound)
        } else if (!credentialSetting.isEnableAddToAppleWallet) {
            throw ErrorDetail(code = ErrorCode.ErrorCredentialSettingNotEnableAddToAppleWallet)
        } else if (!credential.isSupportAppleAccess) {
            resultData.apply {
                result = CredentialExportingResult.CredentialNotSupport
            }
            return resultData
        } else if (credential.enableAppleAccess != true) {
            resultData.apply {
                result = CredentialExportingResult.Disabled
            }
            return resultData
        }

        val userId = credential.userId
        // A missing user id and an unknown user both report UserNotExisted.
        if (userId == null) {
            resultData.apply {
                result = CredentialExportingResult.UserNotExisted
            }
            return resultData
        }

        val user = this.getUser(userId)
        if (user == null) {
            resultData.apply {
                result = CredentialExportingResult.UserNotExisted
            }
            return resultData
        }

        // The request carries only this one credential's id, converted to Long.
        val appleAccessContext = com.beldeto.swdk.domain.entities.apple.access.AppleAccessContext(
            userId = user.id,
            credentialIds = listOf(credential.id.toLong()),
            devices = request.appleAccessDevicesInfos?.map { it -> it.toCoreDevice() }
        )

        Log.d(this, "request to server for getting the provisioning")
        var provisioningInfo: com.beldeto.swdk.domain.entities.apple.access.AppleAccessData? = null
        var exportingResult: CredentialExportingResult? = null
        // The callback sets at most one of exportingResult or provisioningInfo; both stay null
        // when neither an error nor data comes back.
        this.requestWithErrorMapper({
            this.credentialRemoteRepo.preparePushProvisioning(appleAccessContext)
        }) { r, e ->
            // An error result takes precedence over any returned data
            if (e != null) {
                exportingResult = e
            } else if (r != null) {
                provisioningInfo = r
            }
        }

        // Copied into a local val because a var captured by the lambda cannot be smart-cast to
        // non-null.
        val exportingError = exportingResult
        if (exportingError != null) {
            resultData.apply {
                result = exportingError
            }
            return resultData
        }

        val appleAccessData = provisioningInfo

        Log.v(this, "the provisioningInfo =  " + appleAccessData?.toString())

        // Null data and data with isExistedData false both map to DataNotExisted.
        if (appleAccessData == null || !appleAccessData.isExistedData) {
            resultData.apply {
                result = CredentialExportingResult.DataNotExisted
            }

            return resultData

        } else if (!appleAccessData.pushProvisioning) {
            // The server reports no push provisioning, so the local Apple Access status is set to
            // false and the caller gets Existed rather than provisioning data.
            this.updateAppleAccessStatus(
                credential = credential,
                status = false
            )

            resultData.apply {
                result = CredentialExportingResult.Existed
            }

            return resultData

        } else {
            Log.d(this, "now download the image")
            val passThumbnailImage =
                this.credentialRemoteRepo.downloadAppleAccessImage(credential)

            Log.d(this, "now build the result")
            // Download image
            if (!passThumbnailImage.isNullOrEmpty()) {
                appleAccessData.passThumbnailImage = passThumbnailImage
            }

            resultData.apply {
                provisioningCredentialIdentifier =
                    appleAccessData.provisioningCredentialIdentifier
                cardConfigurationIdentifier = appleAccessData.cardConfigurationIdentifier
                sharingInstanceIdentifier = appleAccessData.sharingInstanceIdentifier
                pushProvisioning = appleAccessData.pushProvisioning
                ownerDisplayName = user.fullName?.firstName + " " + user.fullName?.lastName
                localizedDescription = appleAccessData.localizedDescription
                this.passThumbnailImage = appleAccessData.passThumbnailImage
            }
        }

        return resultData
    }

    // endregion

    /**
     * Revokes a device with an Apple Pass.
     *
     * @param userId The ID of the user.
     * @param deviceUdid The UDID of the device to revoke.
     * @return True if the device was successfully revoked, false otherwise.
     */
    override suspend fun revokeDeviceWithApplePass(userId: String, deviceUdid: String): Boolean {
        return this.getAppleAccessRemoteRepo().revokeDeviceWithApplePass(userId, deviceUdid)
    }
}
