/*
 * Runs background resend work for the domain layer, and only while the network is connected.
 * Access-report resending first needs VersionHelper.verifyVersion to return a non-empty result,
 * and reports AppVersionInvalid otherwise. Only then does it start a periodic resend task; wallet
 * event resending hands off to WalletTrackingEvent.
 */
package com.beldeto.swdk.domain.services.helpers.app

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.services.helpers.event.wallet.WalletTrackingEvent
import com.beldeto.swdk.domain.services.helpers.version.VersionHelper

internal object AppUtils : DomainBase() {
    /**
     * 5 × 60 × 1000 = 300000 ms, five minutes between access report resends.
     */
    private const val TIME_RESEND_REPORT = 5 * 60 * 1000L

    suspend fun resendAccessReportAndDeviceSetting(
        isSdkMode: Boolean = true,
        isRestorationFromBle: Boolean = false,
        versionException: ((ErrorDetail) -> Unit)? = null
    ) {
        // When offline it returns quietly, with no callback and no periodic task.
        if (!networkAdapter.isConnected()) return
        val result = VersionHelper.verifyVersion()
        // An empty version result stops here, so no periodic resend starts.
        if(result.isEmpty()){
            versionException?.invoke(ErrorDetail(errorCode = ErrorCode.AppVersionInvalid))
            return
        }

        //Resend access reports periodically
        launchPeriodicAsync(TIME_RESEND_REPORT) { eventReportRemoteRepo.resend() }
    }

    suspend fun resendWalletEvents() {
        if (!networkAdapter.isConnected()) return
        WalletTrackingEvent.resendIfNeeded()
    }
}
