package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessResult
import com.beldeto.swdk.domain.entities.apple.access.enums.AppleAccessCode
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.services.contracts.ICredential
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet
import com.beldeto.swdk.domain.services.implementations.CredentialImpl
import com.beldeto.swdk.utils.logs.Log

/**
 * Two failure sources meet here: thrown ErrorDetail codes from requests and returned
 * AppleAccessCode values, both reduced to CredentialExportingResult.
 */
class AppleWalletImpl : DomainBase(), IAppleWallet {

    private val credentialService: ICredential by lazy { CredentialImpl.getInstance() }

    // Runs the request and reports either its result or, on an ErrorDetail, the mapped export failure.
    private suspend fun <R> requestWithErrorMapper(
        request: suspend () -> R,
        completed: (result: R?, failedReason: CredentialExportingResult?) -> Unit
    ) {
        // Only ErrorDetail is caught; any other exception propagates and completed is never
        // called.
        var result: R? = null
        var failedReason: CredentialExportingResult? = null
        try {
            result = request()
        } catch (error: ErrorDetail) {
            // Error codes not listed fall back to Failed, and result stays null.
            failedReason = when (error.errorCode) {
                ErrorCode.ErrorCredentialNotAvailable -> CredentialExportingResult.DataNotExisted
                ErrorCode.ErrorNumberOfPassesExceedsLimit -> CredentialExportingResult.ExportedToMaximumDevices
                ErrorCode.ErrorDeviceHadPass -> CredentialExportingResult.Existed
                ErrorCode.ErrorPassHaveNotVisualTemplate -> CredentialExportingResult.NotMeetRequirement
                ErrorCode.ErrorLicenseAgreementIsNotApproved -> CredentialExportingResult.LicenseNotApproved
                else -> CredentialExportingResult.Failed
            }
        }
        completed(result, failedReason)
    }

    /**
     * The when has no else, so every AppleAccessCode must be mapped here or this stops compiling.
     */
    private fun toExportResult(result: AppleAccessResult): CredentialExportingResult {
        Log.d(this, "exportCredentialToAppleAccess result = $result")
        return when (result.code) {
            AppleAccessCode.SUCCESS -> {
                CredentialExportingResult.Success
            }

            AppleAccessCode.PASS_LIB_NOT_AVAILABLE -> {
                CredentialExportingResult.PassLibNotAvailable
            }

            AppleAccessCode.UNABLE_GET_PASS_CONFIG,
            AppleAccessCode.GET_PASS_CONFIG_FAILED -> {
                CredentialExportingResult.GetPassConfigFailed
            }

            AppleAccessCode.ADD_PASS_CHECKING_FAILED -> {
                CredentialExportingResult.PassCheckingFailed
            }

            // Maps to Existed, the same value as ErrorDeviceHadPass, so callers treat both
            // duplicate cases alike.
            AppleAccessCode.PASS_IS_ALREADY_ADDED -> {
                CredentialExportingResult.Existed
            }

            AppleAccessCode.META_DATA_EMPTY -> {
                CredentialExportingResult.MetaDataEmpty
            }

            // Both cancel paths report Cancelled.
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
            // Copies the access result's message onto the returned value.
            it.message = result.message
        }
    }
}
