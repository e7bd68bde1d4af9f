package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.MD5
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.ASCII
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.Api
import com.beldeto.swdk.domain.entities.event.reporting.enums.SdkMode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.utils.logs.Log

open class SessionHelperImpl : DomainBase(), ISessionHelper {

    companion object

    /*
     * Loads the stored setting, compares the MD5 checksum of the offline data with the
     * saved one, clears the session and reprocesses the data when needed, then saves
     * the new checksum and switches to offline mode.
     */
    override suspend fun trustedIssuerInitializeData(
        encryptedData: String,
        applicationUUID: String
    ): ErrorDetail {
        Api.clear()
        checkApplicationUUID(applicationUUID)
        val settings: Setting? = doAfterGet(LocalRepoBase.get<Setting>("ID"))
        val isPreviousModeWithOnline: Boolean = settings?.sdkMode == SdkMode.Online.ordinal
        val previousChecksum: String? = settings?.offlineDataCheckSum
        val newChecksum = MD5.digest(ASCII(encryptedData)).hex
        val isDataChanged = previousChecksum.isNullOrEmpty() || newChecksum != previousChecksum
        Log.d(
            this,
            "trustedIssuerInitializeData: isDataChanged = $isDataChanged; isPreviousModeWithOnline = $isPreviousModeWithOnline"
        )
        // Reprocessing is skipped only when the previous mode was offline and the checksum
        // matches, so switching from online always reloads the data.
        val errorCode = if ((isPreviousModeWithOnline || isDataChanged).not()) {
            Log.d(this, "trustedIssuerInitializeData: already init")
            ErrorCode.Success
        } else {
            // An empty or missing checksum means no offline data was loaded before, so there is no
            // session to clear.
            if (previousChecksum.isNullOrEmpty().not()) {
                Log.d(this, "trustedIssuerInitializeData: clear all data")
                sessionSvc.signOutAndClearSession()
            }
            processData(encryptedData = encryptedData)
        }
        // The checksum is saved only on success, and only when a setting exists; otherwise the
        // next call sees changed data and processes again.
        if (settings != null && errorCode == ErrorCode.Success) {
            Log.d(this, "trustedIssuerInitializeData: save checksum: $newChecksum")
            settings.offlineDataCheckSum = newChecksum
            // The mode is stored as an ordinal, so reordering SdkMode changes what saved settings
            // mean.
            settings.sdkMode = SdkMode.Offline.ordinal
            LocalRepoBase.update(entity = settings)
            return ErrorDetail(errorCode = errorCode)
        }
        return ErrorDetail(errorCode = errorCode)
    }

}
