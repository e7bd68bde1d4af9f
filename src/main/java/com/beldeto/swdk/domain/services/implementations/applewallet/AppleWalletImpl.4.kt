package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.apple.access.enums.AppleAccessCode
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.AppleAccessContext
import com.beldeto.swdk.domain.entities.credential.AppleAccessDeviceInfo
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet
import com.beldeto.swdk.utils.logs.Log

internal class AppleWalletImpl : DomainBase(), IAppleWallet {

    /**
     * Setting problems throw ErrorDetail, while device, data and provisioning problems come back
     * as a CredentialExportingResult.
     */
    override suspend fun exportCredentialToAppleAccess(credentialId: String): CredentialExportingResult {
        // Cached lookup, falling back to the database
        val credentialSetting = doAfterGet(LocalRepoBase.get<CredentialSetting>(credentialId))
        if (credentialSetting == null)
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)
        // A stored setting is not enough: the credential must also be enabled for Apple Wallet.
        if (!credentialSetting.isEnableAddToAppleWallet)
            throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotEnableAddToAppleWallet)

        if (!appleAccessSvc.isSupport()) return CredentialExportingResult.DeviceNotSupported
        val credential = getCredentialService().getCredential(credentialId)
                ?: return CredentialExportingResult.DataNotExisted
        appAdapter.initLogger {
            Log.d(this, it)
        }
        val appleAccessContext = AppleAccessContext()
        appleAccessContext.credentialId = credentialId
        appleAccessContext.appleAccessDevicesInfos =
            appleAccessSvc.devicesInfo.map { AppleAccessDeviceInfo.fromCoreDevice(it) }
        val preparePushProvisioning = preparePushProvisioning(appleAccessContext)
        // Any result from preparePushProvisioning other than Success is returned unchanged by the
        // else branch.
        if (preparePushProvisioning.result == CredentialExportingResult.Success) {
            val provisioningInfo = preparePushProvisioning.provisioningInfo
            // A Success result without provisioningInfo is reported as Failed.
            if (provisioningInfo == null) {
                Log.d(this, "exportCredentialToAppleAccess provisioningInfo is null")
                return CredentialExportingResult.Failed
            }
            // clearData always runs right before addData, and any addData code other than SUCCESS
            // stops the export before anything is exported.
            appleAccessSvc.clearData()
            val result = appleAccessSvc.addData(provisioningInfo)
            if (result.code != AppleAccessCode.SUCCESS) {
                Log.d(this, "exportCredentialToAppleAccess addData failed result = ${result.code}")
                return CredentialExportingResult.Failed
            }
            val exportCredentialToAppleWalletData = appleAccessSvc.exportCredentialToExternalWallet()
            val credentialExportingResult = toExportResult(exportCredentialToAppleWalletData)
            // The Apple access status is updated only after a successful export. Every other
            // outcome leaves it untouched.
            if (credentialExportingResult == CredentialExportingResult.Success) {
                updateAppleAccessStatus(credential, false)
            }
            return credentialExportingResult

        } else {
            Log.d(this, "exportCredentialToAppleAccess failed result: ${preparePushProvisioning.result}")
            return preparePushProvisioning.result
        }
    }

}
