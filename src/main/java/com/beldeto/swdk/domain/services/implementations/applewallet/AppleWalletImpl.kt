/*
 * Exports credentials to Apple Wallet, either as an access pass through device-side provisioning
 * or as a signed passkit for the value-added-service path, and reports whether a credential may be
 * exported at all. Every flow starts from a Credential fetched through the credential service and
 * checks its CredentialSetting before any remote call. exportCredentialToAppleAccess depends on a
 * fixed order: preparePushProvisioning fetches provisioning data from the remote repository, then
 * the device service is cleared, loaded with that data and asked to export. After a successful or
 * already-present export, the credential's access flags and cache time are changed and written
 * back through LocalRepoBase, which later changes what getAppleWalletExportStatus reports.
 */
package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet
import com.beldeto.swdk.domain.services.implementations.CredentialImpl
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessResult
import com.beldeto.swdk.domain.entities.apple.access.enums.AppleAccessCode
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.services.contracts.ICredential
import com.beldeto.swdk.sharing.utils.DateTimeUtil
import com.beldeto.swdk.domain.entities.credential.AppleAccessContext
import com.beldeto.swdk.domain.entities.credential.AppleAccessDeviceInfo
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.appleaccess.ApplePass
import com.beldeto.swdk.domain.entities.appleaccess.ExternalWalletState
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.credential.enums.AppleWalletStatus
import com.beldeto.swdk.domain.entities.credential.AppleVasData
import com.beldeto.swdk.domain.entities.credential.AppleAccessData

/**
 * Holds no fields of its own; the repositories, device services and doAfterGet it calls are not
 * declared in this class.
 */
class AppleWalletImpl : DomainBase(), IAppleWallet {

    /**
     * The shared CredentialImpl.instance is read on every call rather than being kept in a field.
     */
    private fun getCredentialService(): ICredential = CredentialImpl.instance

     /**
     *  Assign provided credential  applewallet access status
     */
    private suspend fun assignAppleAccessStatus(src: Credential, status: Credential): Credential {
        // Merges server-side access status into the local credential, keeps its stored
        // AppleWalletInformation in line with the server, and persists the result.
        Log.d(
            this, """
            assignAppleAccessStatus:
                enableAppleAccess: ${status.enableAppleAccess}
                appleWalletInformation: ${status.appleWalletInformation}
                effectDate: ${status.effectDate}
                expiry: ${status.expiry}
        """
        )
        src.enableAppleAccess = status.enableAppleAccess
        val information = status.appleWalletInformation
        // A null information block deletes the stored AppleWalletInformation under status.id, not
        // src.id, so the record is removed rather than left stale.
        if (information == null) {
            LocalRepoBase.delete<AppleWalletInformation>(status.id)
        } else {
            LocalRepoBase.set(information)
        }

        src.appleWalletInformation = information
        src.effectDate = status.effectDate
        src.expiry = status.expiry
        // The cache time records when this server status was applied, so readers can judge how
        // fresh the access flags are.
        src.enableAppleAccessStatusCacheTime = Utility.currentMilliSecs

        // The same src instance is mutated, saved and returned, so callers holding it see the new
        // values.
        LocalRepoBase.set(src)

        return src
    }

    // Runs the request and reports either its result or, on an ErrorDetail, the mapped export failure.
    private suspend fun <R> requestWithErrorMapper(
        request: suspend () -> R,
        completed: (result: R?, failedReason: CredentialExportingResult?) -> Unit
    ) {
        // Only ErrorDetail is caught; any other exception escapes, and completed is then never
        // called.
        var result: R? = null
        var failedReason: CredentialExportingResult? = null
        try {
            result = request()
        } catch (error: ErrorDetail) {
            // Known server error codes map to specific exporting results; for example,
            // ErrorDeviceHadPass becomes Existed, and any unlisted code becomes Failed.
            failedReason = when (error.errorCode) {
                ErrorCode.ErrorCredentialNotAvailable -> CredentialExportingResult.DataNotExisted
                ErrorCode.ErrorNumberOfPassesExceedsLimit -> CredentialExportingResult.ExportedToMaximumDevices
                ErrorCode.ErrorDeviceHadPass -> CredentialExportingResult.Existed
                ErrorCode.ErrorPassHaveNotVisualTemplate -> CredentialExportingResult.NotMeetRequirement
                ErrorCode.ErrorLicenseAgreementIsNotApproved -> CredentialExportingResult.LicenseNotApproved
                else -> CredentialExportingResult.Failed
            }
        }
        // Called exactly once after a normal return or an ErrorDetail: either a reason with a null
        // result, or the request's result (possibly null) with a null reason.
        completed(result, failedReason)
    }

    private fun toExportResult(result: AppleAccessResult): CredentialExportingResult {
        Log.d(this, "exportCredentialToAppleAccess result = $result")
        // The when has no else branch, so it must list every AppleAccessCode; a new code will not
        // compile until it is mapped here.
        return when (result.code) {
            AppleAccessCode.SUCCESS -> {
                CredentialExportingResult.Success
            }

            AppleAccessCode.PASS_LIB_NOT_AVAILABLE -> {
                CredentialExportingResult.PassLibNotAvailable
            }

            // Both pass-configuration codes collapse to GetPassConfigFailed, and both cancel codes
            // below collapse to Cancelled.
            AppleAccessCode.UNABLE_GET_PASS_CONFIG,
            AppleAccessCode.GET_PASS_CONFIG_FAILED -> {
                CredentialExportingResult.GetPassConfigFailed
            }

            AppleAccessCode.ADD_PASS_CHECKING_FAILED -> {
                CredentialExportingResult.PassCheckingFailed
            }

            AppleAccessCode.PASS_IS_ALREADY_ADDED -> {
                CredentialExportingResult.Existed
            }

            AppleAccessCode.META_DATA_EMPTY -> {
                CredentialExportingResult.MetaDataEmpty
            }

            AppleAccessCode.USER_CANCEL_AT_ADDING_SCREEN,
            AppleAccessCode.USER_FORCE_CANCEL -> {
                CredentialExportingResult.Cancelled
            }

            AppleAccessCode.OS_VERSION_NOT_SUPPORT -> {
                CredentialExportingResult.DeviceNotSupported
            }

            AppleAccessCode.ADD_PASS_FAILED,
            AppleAccessCode.ERROR,
            AppleAccessCode.FAILED -> {
                CredentialExportingResult.Failed
            }
        }.also {
            // The device result's message is attached to the mapped value so callers receive the
            // native detail with the coarse result.
            it.message = result.message
        }
    }


    private suspend fun updateAppleAccessStatus(credential: Credential, status: Boolean) {
        // The disable flag is always the inverse of status; passing false marks access as used, so
        // getAppleWalletExportStatus later answers DisableAfterExporting.
        credential.disableAppleAccessAfterExporting = !status

        credential.enableAppleAccess = status
        // The cache time is refreshed so the changed flags count as current status.
        credential.enableAppleAccessStatusCacheTime = DateTimeUtil.nowMs()

        // Stores the credential in the cache first, then in the database
        LocalRepoBase.set(credential)
    }


    override suspend fun exportCredentialToAppleAccess(credentialId: String): CredentialExportingResult {
        // Cached lookup, falling back to the database
        val credentialSetting = doAfterGet(LocalRepoBase.get<CredentialSetting>(credentialId))
        // A missing or disabled wallet setting throws instead of returning a result, unlike the
        // later checks in this method.
        if (credentialSetting == null)
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)
        if (!credentialSetting.isEnableAddToAppleWallet)
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotEnableAddToAppleWallet)

        // Device support is checked before the credential is loaded, so an unsupported device
        // returns DeviceNotSupported even for an unknown id.
        if (!appleAccessSvc.isSupport()) return CredentialExportingResult.DeviceNotSupported
        val credential = getCredentialService().getCredential(credentialId)
                ?: return CredentialExportingResult.DataNotExisted
        // Routes the adapter's log output into this class's debug log before the device work
        // starts.
        appAdapter.initLogger {
            Log.d(this, it)
        }
        val appleAccessContext = AppleAccessContext()
        appleAccessContext.credentialId = credentialId
        appleAccessContext.appleAccessDevicesInfos =
            appleAccessSvc.getDevicesInfo().map { AppleAccessDeviceInfo.fromCoreDevice(it) }
        // Settings errors thrown by preparePushProvisioning propagate out of this method; a null
        // return becomes Failed.
        val preparePushProvisioning = preparePushProvisioning(appleAccessContext)
            ?: return CredentialExportingResult.Failed
        // Only a Success result moves on to the device; any other value, such as Disabled or
        // Existed, is returned unchanged on the else path.
        if (preparePushProvisioning.result == CredentialExportingResult.Success) {
            val provisioningInfo = preparePushProvisioning.provisioningInfo
            if (provisioningInfo == null) {
                Log.d(this, "exportCredentialToAppleAccess provisioningInfo is null")
                return CredentialExportingResult.Failed
            }
            // Clears the service's data first, then loads only this provisioning info before
            // exporting.
            appleAccessSvc.clearData()
            val result = appleAccessSvc.addData(provisioningInfo)
            // Any non-SUCCESS code from addData becomes plain Failed; the specific code is only
            // logged.
            if (result.code != AppleAccessCode.SUCCESS) {
                Log.d(this, "exportCredentialToAppleAccess addData failed result = ${result.code}")
                return CredentialExportingResult.Failed
            }
            val exportCredentialToAppleWalletData = appleAccessSvc.exportCredentialToExternalWallet()
            val credentialExportingResult = toExportResult(exportCredentialToAppleWalletData)
            // Only a successful export marks the credential as used; cancelled or failed exports
            // leave its flags untouched.
            if (credentialExportingResult == CredentialExportingResult.Success) {
                updateAppleAccessStatus(credential, false)
            }
            return credentialExportingResult

        } else {
            Log.d(this, "exportCredentialToAppleAccess failed result: ${preparePushProvisioning.result}")
            return preparePushProvisioning.result
        }
    }


    override suspend fun exportCredentialToExternalWallet(credentialId: String): CredentialExportingResult {
        // An empty id fails fast, before any lookup.
        if (credentialId.isEmpty()) {
            throw ErrorDetail(innerException = Exception("Need send credentialId"))
        }

        // Unlike the access path, a missing credential here throws CredentialNoExist instead of
        // returning DataNotExisted.
        val credential = getCredentialService().getCredential(credentialId) ?: throw ErrorDetail(errorCode = ErrorCode.CredentialNoExist)

        // Local lookup: cache first, then the database (the result is cached)
        val setting = doAfterGet(LocalRepoBase.get<CredentialSetting>(credentialId)) as CredentialSetting?
        if (setting == null) {
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)
        } else if (!setting.isEnableAddToAppleWallet) {
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotEnableAddToAppleWallet)
        }

        val userId = credential.userId ?: throw ErrorDetail(errorCode = ErrorCode.UserNotFound)
        val user = doAfterGet(LocalRepoBase.get<User>(userId)) as User? ?: throw ErrorDetail(errorCode = ErrorCode.UserNotFound)
        // credentialId.toLong() throws NumberFormatException for a non-numeric id; a null passkit
        // from the server is turned into an ErrorDetail.
        val passkit = credentialRemoteRepo.signPasskitUsingPOST(user.id, credentialId.toLong()) ?: throw ErrorDetail(
            innerException = Exception("signPasskitUsingPOST return null bytes Data"),
        )
        // The adapter's exporting result is returned as-is, with no status update on this path.
        return appAdapter.addCredentialToExternalWallet(passkit)
    }

    /**
     * A null page from the remote repository becomes an empty ListDataStruct, so callers never
     * receive null.
     */
    override suspend fun fetchApplePass(
        userId: String,
        page: Int
    ): ListDataStruct<ApplePass> = appleAccessRemoteRepo.fetch(
        userId, page
    ) ?: ListDataStruct()

    override suspend fun getAppleAccessStatus(
        userId: String,
        credentialId: String,
        validator: (Credential) -> Boolean
    ): Credential? {
        // Returns null when the credential is unknown or the caller's validator rejects it,
        // without any remote call.
        val cred = getCredentialService().getCredential(credentialId) ?: return null
        if (validator.invoke(cred).not()) {
            Log.e(this, "getAppleAccessStatus() ignore")
            return null
        }
        val status = credentialRemoteRepo.fetchById(userId, credentialId)
        // When the server gives no status, the local credential comes back unchanged rather than
        // null.
        if (status == null) {
            Log.e(this, "Cannot get apple access status of credId: $credentialId")
            return cred
        }
        return assignAppleAccessStatus(src = cred, status = status)
    }

    override suspend fun getAppleWalletExportStatus(
        credentialId: String
    ): AppleWalletStatus? {
        // Checks run in a fixed order and the first failing check decides the status; null means
        // no blocking condition was found.
        val credential = getCredentialService().getCredential(credentialId) ?: return null
        val isSupportAppleAccess = credential.isSupportAppleAccess
        val isSupportAppleVas = credential.isSupportAppleVas
        Log.d(
            this,
            "getAppleWalletExportStatus: credId=$credentialId" +
                ", access:$isSupportAppleAccess" +
                ", vas:$isSupportAppleVas"
        )
        if (isSupportAppleAccess.not() && isSupportAppleVas.not()) {
            return AppleWalletStatus.NotSupportAppleAccess
        }
        // Access checks run only for access-capable credentials; enableAppleAccess that is null or
        // false yields AlreadyUsed, the same as a user mismatch.
        if (isSupportAppleAccess) {
            val credentialSetting = getCredentialService().getCredentialSetting(credentialId)
            if (credentialSetting == null || credentialSetting.isEnableAddToAppleWallet.not()) {
                return AppleWalletStatus.WalletSettingNotEnable
            } else if (credential.isAppleAccessUserNotMatch()) {
                return AppleWalletStatus.AlreadyUsed
            } else if (credential.isLicenseAgreementValid.not()) {
                return AppleWalletStatus.LicenseAppleAccessInvalid
            } else if (credential.isExpireAndEffectiveDateValid.not()) {
                return AppleWalletStatus.CredentialAppleAccessInvalid
            } else if (credential.isAppleAccessOverLimit()) {
                return AppleWalletStatus.OverLimitDevice
            } else if (credential.isAppleAccessLicenseInvalid()) {
                return AppleWalletStatus.AppleAccessLicenseAgreementInvalid
            } else if (credential.disableAppleAccessAfterExporting) {
                return AppleWalletStatus.DisableAfterExporting
            } else if (credential.enableAppleAccess != true) {
                return AppleWalletStatus.AlreadyUsed
            }
        }
        // Traced: an access-only credential that passes every access check still reaches this line
        // and returns NotSupportAppleVas, so null is returned only for VAS-capable credentials.
        if (isSupportAppleVas.not()) {
            return AppleWalletStatus.NotSupportAppleVas
        }
        // The setting is fetched again here, so a VAS-only credential is checked against it too.
        val credentialSetting = getCredentialService().getCredentialSetting(credentialId)
        if (credentialSetting == null || credentialSetting.isEnableAddToAppleWallet.not()) {
            return AppleWalletStatus.WalletSettingNotEnable
        } else if (credential.isSupportVasVisualTemplate.not()) {
            return AppleWalletStatus.VisualTemplateNotExisted
        } else if (credential.isLicenseAgreementValid.not()) {
            return AppleWalletStatus.LicenseVasInvalid
        } else if (credential.isExpireAndEffectiveDateValid.not()) {
            return AppleWalletStatus.CredentialVasInvalid
        }
        return null
    }
    override suspend fun getExternalWalletState(credentialId: String): ExternalWalletState {
        // A null credential is allowed; every flag derived from it then becomes false and info
        // becomes null.
        val credential = getCredentialService().getCredential(credentialId)
        val isExternalWalletExportable = isExternalWalletExportable(credentialId)
        val overLimitExported = credential?.checkIfOverLimitDevice() == true
        Log.d(this, "export button: enabled: $isExternalWalletExportable, limit: $overLimitExported")
        // The second argument is true when export is not possible or the device limit is reached;
        // for example, exportable but over limit gives true, false only when exportable and under
        // limit.
        return ExternalWalletState(
            isExternalWalletExportable,
            isExternalWalletExportable.not() || overLimitExported,
            overLimitDevice = overLimitExported,
            isEnableExportVas = credential?.isEnableExportVas() == true,
            isEnableExportAppleAccess = credential?.isEnableExportAppleAccess() == true,
            info = credential?.appleWalletInformation
        )
    }

    override suspend fun isExternalWalletExportable(credentialId: String): Boolean {
        // An unknown credential is simply not exportable rather than an error.
        val credential = getCredentialService().getCredential(credentialId) ?: return false
        val appleWalletSetting = getCredentialService()
            .getCredentialSetting(credentialId)
            ?.isEnableAddToAppleWallet
        val isEnableExportVas = credential.isEnableExportVas()
        val isEnableExportAppleAccess = credential.isEnableExportAppleAccess()
        Log.d(
            this,
            """
            isExternalWalletExportable:
                credentialId: $credentialId
                isEnableAddToAppleWallet: $appleWalletSetting
                isEnableExportVas: $isEnableExportVas
                isEnableExportAppleAccess: $isEnableExportAppleAccess
        """
        )
        // A missing setting gives null, which fails the == true test; otherwise either export path
        // being enabled is enough.
        return appleWalletSetting == true &&
            (credential.isEnableExportVas() || credential.isEnableExportAppleAccess())
    }
    override suspend fun prepareAppleVasData(credentialId: String): AppleVasData {
        val getCredential = getCredentialService().getCredential(credentialId)
        if (getCredential == null) {
            // Unlike the settings checks below, which throw, credential and user problems are
            // reported through the result field.
            return AppleVasData().apply { result = CredentialExportingResult.DataNotExisted }
        }

        // Looked up in the cache first, then in the database
        val credentialSetting = doAfterGet(LocalRepoBase.get<CredentialSetting>(credentialId))
            ?: throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)

        if (!credentialSetting.isEnableAddToAppleWallet) {
            // A disabled wallet setting throws the VAS-specific error code, not the access one
            // used by the other methods.
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotEnableAddToAppleVas)
        }

        if (!getCredential.isSupportAppleVas) {
            return AppleVasData().apply { result = CredentialExportingResult.CredentialNotSupport }
        }

        // isSupportPassDesign that is null counts as not enabled, giving Disabled.
        if (getCredential.isSupportPassDesign != true) {
            return AppleVasData().apply { result = CredentialExportingResult.Disabled }
        }


        val userId = getCredential.userId ?: run {
            return AppleVasData().apply { result = CredentialExportingResult.UserNotExisted }
        }

        val getUser = doAfterGet(LocalRepoBase.get<User>(userId)) ?: run {
            return AppleVasData().apply { result = CredentialExportingResult.UserNotExisted }
        }

        var base64EncodedData = ""
        var errorCode: CredentialExportingResult? = null

        // The signing call is wrapped so that server ErrorDetails become exporting results instead
        // of exceptions.
        val getAppleVasDataRequest: suspend () -> String? = { signPasskitAction(getUser, credentialId) }
        // The callback runs synchronously inside requestWithErrorMapper, so errorCode and
        // base64EncodedData are set before the checks below read them.
        requestWithErrorMapper(getAppleVasDataRequest) { successResult, errorCodeResult ->
            if (errorCodeResult != null) {
                errorCode = errorCodeResult
            } else if (successResult != null) {
                base64EncodedData = successResult
            }
        }

        // A mapped server error wins over any data and is returned as the result.
        errorCode?.let {
            return AppleVasData().apply { result = it }
        }

        // A null or empty signing result leaves the string empty, which is reported as
        // DataNotExisted; the return inside ifEmpty leaves the whole method.
        val base64Data = base64EncodedData.ifEmpty {
            return AppleVasData().apply { result = CredentialExportingResult.DataNotExisted }
        }

        return AppleVasData().apply {
            result = CredentialExportingResult.Success
            this.base64EncodedData = base64Data
        }
    }


    // region Apple Wallet

    /**
     * Prepares the push provisioning for Apple Wallet.
     *
     * @param request The context for the Apple Access data.
     * @return The prepared Apple Access data.
     */
    override suspend fun preparePushProvisioning(request: AppleAccessContext): AppleAccessData? {
        // One AppleAccessData instance is filled and returned on every non-throwing path, so
        // callers read its result field to learn the outcome.
        val resultData = AppleAccessData()
        val credential = this.getCredentialService().getCredential(request.credentialId)
        if (credential == null) {
            resultData.apply {
                result = CredentialExportingResult.DataNotExisted
            }
            return resultData
        }

        // Check if the system settings allows the application to send the credential to the Apple wallet.
        val credentialSetting = credentialSettingSvs.getCredentialSetting(request.credentialId)

        // Settings come from credentialSettingSvs here, not from LocalRepoBase as in the export
        // methods; missing or disabled settings throw.
        if (credentialSetting == null) {
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)
        } else if (!credentialSetting.isEnableAddToAppleWallet) {
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotEnableAddToAppleWallet)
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
        if (userId == null) {
            resultData.apply {
                result = CredentialExportingResult.UserNotExisted
            }
            return resultData
        }

        val user = doAfterGet(LocalRepoBase.get<User>(userId))
        if (user == null) {
            resultData.apply {
                result = CredentialExportingResult.UserNotExisted
            }
            return resultData
        }

        // Builds the request for the remote repository; the string credential id is converted with
        // toLong(), which throws for a non-numeric id.
        val appleAccessContext = com.beldeto.swdk.domain.entities.apple.access.AppleAccessContext(
            userId = user.id,
            credentialIds = listOf(credential.id.toLong()),
            appleAccessDevicesInfos = request.appleAccessDevicesInfos?.map { it -> it.toCoreDevice() }
        )

        Log.d(this, "request to server for getting the provisioning")
        var provisioningInfo: com.beldeto.swdk.domain.entities.apple.access.AppleAccessData? = null
        var exportingResult: CredentialExportingResult? = null
        // Server ErrorDetails are mapped into exportingResult, while other exceptions propagate to
        // the caller.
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

        // The captured vars are copied into locals so the null checks can smart-cast them.
        val exportingError = exportingResult
        if (exportingError != null) {
            resultData.apply {
                result = exportingError
            }
            return resultData
        }

        val appleAccessData = provisioningInfo

        Log.v(this, "the provisioningInfo =  " + appleAccessData?.toString())

        // No response, or one whose isExistedData() is false, is reported as DataNotExisted.
        if (appleAccessData == null || !appleAccessData.isExistedData()) {
            resultData.apply {
                result = CredentialExportingResult.DataNotExisted
            }

            return resultData

        } else if (!appleAccessData.pushProvisioning) {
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
            // The thumbnail is only copied in when the download is non-empty; otherwise the value
            // already on the server response is kept.
            val passThumbnailImage =
                this.credentialRemoteRepo.downloadAppleAccessImage(credential)

            Log.d(this, "now build the result")
            // Download image
            if (!passThumbnailImage.isNullOrEmpty()) {
                appleAccessData.passThumbnailImage = passThumbnailImage
            }

            // Only the provisioning fields are copied onto resultData; result is not assigned in
            // this branch.
            resultData.apply {
                provisioningCredentialIdentifier =
                    appleAccessData.provisioningCredentialIdentifier
                cardConfigurationIdentifier = appleAccessData.cardConfigurationIdentifier
                sharingInstanceIdentifier = appleAccessData.sharingInstanceIdentifier
                pushProvisioning = appleAccessData.pushProvisioning
                // The owner name joins first and last name with a single space.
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
        // Delegates straight to the remote repository and returns its boolean as-is.
        return this.appleAccessRemoteRepo.revokeDeviceWithApplePass(userId, deviceUdid)
    }
}
