/*
 * Implements the app adapter contract. The tamper and root checks consult helper classes through
 * the application context, while the remaining members return fixed results without using their
 * inputs. A null context makes both security checks report a compromised state rather than skip
 * checking.
 */
package com.beldeto.swdk.infrastructure.app

import android.app.Application

import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessDeviceInfo
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessResult
import com.beldeto.swdk.domain.entities.apple.access.enums.AppleAccessCode
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult
import com.beldeto.swdk.infrastructure.app.brokendetect.root.RootedOSBuildCheck
import com.beldeto.swdk.infrastructure.app.brokendetect.root.SuperSuCheck
import com.beldeto.swdk.infrastructure.app.brokendetect.root.SuperUserCheck
import com.beldeto.swdk.infrastructure.app.brokendetect.root.TrustProcess
import com.beldeto.swdk.infrastructure.app.brokendetect.tamper.TamperProtection

/**
 * context is nullable; only the two security checks read it, each through its applicationContext.
 */
internal class AppAdapterImpl constructor(
    val context: Application?,
) : IAppAdapter {

    override fun crashApplication() {
        // Unchecked exception with no message; if no caller catches it on the main thread, the app
        // process ends.
        throw RuntimeException()
    }

    override fun initLogger(callback: (log: String) -> Unit) {
        // Invokes the callback once, synchronously, with an empty string.
        callback("")
    }

    override fun onCancel() {
        println("")
    }

    override fun getDevicesInfo(): List<AppleAccessDeviceInfo> {
        return arrayListOf()
    }

    override fun addData(data: AppleAccessData): AppleAccessResult {
        return AppleAccessResult(AppleAccessCode.SUCCESS)
    }

    override fun clearData(): Boolean {
        return true
    }

    override fun isTamperBroken(): Boolean {
        // A null context yields true through the elvis fallback.
        return this.context?.let {
            val tamperProtection = TamperProtection(it.applicationContext)
            // Negated because isValid reports an intact app, while this method reports breakage.
            !tamperProtection.isValid()
        } ?: true
    }

    override suspend fun addCredentialToExternalWallet(base64Content: String): CredentialExportingResult {
        println("")
        return CredentialExportingResult.Success
    }

    override suspend fun exportCredentialToExternalWallet(): AppleAccessResult {
        return AppleAccessResult(AppleAccessCode.SUCCESS)
    }

    override suspend fun isJailBroken(): Boolean {
        val context = this.context ?: return true
        // Each check is stored before the results are combined, so all four always run; e.g. if
        // only SuperUserCheck returns true, the result is still true.
        val isRootedBuild = RootedOSBuildCheck().check()
        val isSuperSu = SuperSuCheck(context.applicationContext).check()
        val isSuperUser = SuperUserCheck(context.applicationContext).check()
        val isProcessRoot = TrustProcess.instance.check(context.applicationContext);
        return isRootedBuild || isSuperSu || isSuperUser || isProcessRoot
    }
}
