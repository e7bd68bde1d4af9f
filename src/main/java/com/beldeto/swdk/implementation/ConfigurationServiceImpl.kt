/*
 * Adapts the public configuration API onto an internal configuration service that is fetched
 * lazily, turning its results into callbacks or blocking return values. Asynchronous methods hand
 * work to ScopesExt.runOnIO and pass the result and error to the caller's callback. Synchronous
 * ones wrap the call in ScopesExt.runBlockingOrThrow and block the calling thread. Numeric status
 * codes from the service are converted through SWDKErrorCode.fromErrorCode before being returned.
 * Passcode prompts are wired through listeners on SessionService and CredentialService, and log
 * sharing needs the current activity from ActivityLifecycleObserver.
 */
package com.beldeto.swdk.implementation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.beldeto.swdk.application.services.CredentialService
import com.beldeto.swdk.application.services.SessionService
import com.beldeto.swdk.contract.ConfigurationService
import com.beldeto.swdk.domain.entities.configuration.enums.AppSecurityType
import com.beldeto.swdk.domain.entities.credential.enums.AccessRuleAction
import com.beldeto.swdk.model.ConfigurationInfo
import com.beldeto.swdk.model.CredentialAuthenticationFeedback
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.LeashingPowerLevel
import com.beldeto.swdk.utils.Mapper.map
import com.beldeto.swdk.utils.ScopesExt
import com.beldeto.swdk.utils.applifecycle.ActivityLifecycleObserver
import lorsavel.SWDKErrorCode
import java.io.File

internal class ConfigurationServiceImpl : ConfigurationService {
    /**
     * The internal singleton is looked up on first use, not when this object is constructed.
     */
    private val service by lazy {
        com.beldeto.swdk.application.services.ConfigurationService.instance
    }

    override fun enableDebugLog(enabled: Boolean, callback: (ErrorDetail?) -> Unit) {
        // The block's result is ignored, so the callback only ever receives the error, or null.
        ScopesExt.runOnIO({
            service.enableDebugLog(enabled)
        }, { _, error -> callback(error) })
    }

    override fun enableLeashing(enabled: Boolean, callback: (ErrorDetail?) -> Unit) {
        // Does no work and never touches the service; the deprecation error is delivered at once
        // on the calling thread.
        ErrorDetail(
            "API_DEPRECATED", "Use CredentialService.applyCredentialSettings(credentialSetting: CredentialSetting, callback: (CredentialSetting, ErrorDetail?) -> Unit) instead"
        ).let(callback)
    }

    override fun enableLocalNotification(
        enabled: Boolean, callback: (ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO({
            service.setLocalPushNotification(enabled)
        }, { _, detail -> callback(detail) })
    }

    override fun enableNotificationOnMeshAuthentication(
        enabled: Boolean, callback: (ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO({
            service.enableNotificationOnMeshAuthentication(enabled)
        }, { _, detail -> callback(detail) })
    }

    override fun getBluetoothAdapterStatus(): Boolean {
        // Blocks until the service answers, and any failure is thrown to the caller.
        return ScopesExt.runBlockingOrThrow { service.getBluetoothAdapterStatus() }
    }

    override fun getSWDKSetting(callback: (ConfigurationInfo?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            // The internal setting is mapped to the public ConfigurationInfo before it reaches the
            // callback.
            service.getSWDKSetting().let { it.map() }
        }, callback)
    }

    override fun isRequiredPasscode(): Boolean {
        return ScopesExt.runBlockingOrThrow { service.isRequiredPasscode() }
    }

    override fun registerShowPasscode(callback: ((String) -> Unit)?) {
        // A non-null callback registers both listeners, while null unregisters both.
        if (callback != null) {
            SessionService.instance.registerPasscodeEvent {
                // Passcode events are reported by their enum name.
                callback(it.name)
            }
            // The credential and sensor are ignored. Passcode maps to "Passcode", and
            // PasscodeOrBio or Bio maps to "PasscodeOrBiometric". Any other action yields null, so
            // the callback is not invoked.
            CredentialService.instance
                .registerAccessRuleEvent { credential, sensor, accessRuleAction ->
                    when (accessRuleAction) {
                        AccessRuleAction.Passcode -> AppSecurityType.Passcode
                        AccessRuleAction.PasscodeOrBio, AccessRuleAction.Bio -> AppSecurityType.PasscodeOrBiometric
                        else -> null
                    }?.name?.let(callback)
                }

        } else {
            SessionService.instance.unRegisterPasscodeEvent()
            CredentialService.instance.unRegisterAccessRuleEvent()
        }
    }

    override fun setBleConnectionTimeout(seconds: Int): Int {
        // Returns the value field of what the service reports, not the seconds argument.
        return ScopesExt.runBlockingOrThrow { service.setBleConnectionTimeout(seconds).value }
    }

    override fun shareLog(callback: (ErrorDetail?) -> Unit) {
        // Checks run in this order: no current activity gives FAIL, a null path gives
        // ZIP_LOGS_FAILED, and an empty path gives DEBUG_LOG_NOT_ENABLED. The detail passed in
        // from the IO block is not used.
        ScopesExt.runOnIO({
            service.shareLog(false)
        }, { path, detail ->
            callback(ActivityLifecycleObserver.currentActivity.let { activity ->
                if (activity == null) ErrorDetail(SWDKErrorCode.FAIL.value.toString())
                else if (path == null) ErrorDetail(SWDKErrorCode.ZIP_LOGS_FAILED.value.toString())
                else if (path.isEmpty()) ErrorDetail(SWDKErrorCode.DEBUG_LOG_NOT_ENABLED.value.toString())
                else {
                    // This authority must match a FileProvider that the app declares, or
                    // getUriForFile fails.
                    val providerFile = activity.application.packageName + ".fileprovider"
                    val file = File(path)
                    val resultUri =
                        FileProvider.getUriForFile(activity, providerFile, file)

                    // The wildcard MIME type lets any app in the chooser accept the log file.
                    ShareCompat.IntentBuilder(activity).setStream(resultUri).setType("*/*")
                        .startChooser()
                    // Null tells the callback that the chooser was started.
                    null
                }
            })
        }
        )
    }

    override fun updateAntiPassback(duration: Double): Int {
        // Throws instead of returning a code, so callers must catch ErrorDetail.
        throw ErrorDetail(
            "API_DEPRECATED", "Use CredentialService.applyCredentialSettings(credentialSetting: CredentialSetting, callback: (CredentialSetting, ErrorDetail?) -> Unit) instead"
        )
    }

    override fun updateCredentialAuthenticationFeedback(mode: CredentialAuthenticationFeedback) {
        throw ErrorDetail(
            "API_DEPRECATED", "Use CredentialService.applyCredentialSettings(credentialSetting: CredentialSetting, callback: (CredentialSetting, ErrorDetail?) -> Unit) instead"
        )
    }

    override fun updateLeashingPower(power: LeashingPowerLevel): Int {
        // This blocks the calling thread until the leashing power is set. Callers get the result
        // code's ordinal, and a failure is thrown to them.
        return ScopesExt.runBlockingOrThrow {
            SWDKErrorCode.fromErrorCode(service.setLeashingPower(power.let { it.map() })).ordinal
        }
    }

    override fun updatePasscode(
        oldPasscode: String, newPasscode: String
    ): Int {
        return ScopesExt.runBlockingOrThrow {
            // Like updateLeashingPower, this returns the code's ordinal rather than its value.
            service.updatePasscode(oldPasscode, newPasscode)
                .let { SWDKErrorCode.fromErrorCode(it).ordinal }
        }
    }

    override fun verifyBiometric(
        message: String?, title: String?, callback: (ErrorDetail?) -> Unit
    ) {
        // The public parameters arrive as message then title, but are passed on as title then
        // message. Nulls become empty strings, and the cancel label is fixed.
        service.verifyBiometric(
            title.orEmpty(), message.orEmpty(), "Cancel"
        ) { callback(it?.map()) }
    }

    override fun verifyPasscode(passcode: String): Int {
        return ScopesExt.runBlockingOrThrow {
            // Returns the code's value, unlike updatePasscode, which returns the ordinal.
            SWDKErrorCode.fromErrorCode(service.verifyPasscode(passcode))
        }.value
    }

    override fun verifyPasscode(passcode: String, callback: (String?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            service.verifyPasscode(passcode).let {
                val errorCode = SWDKErrorCode.fromErrorCode(it)
                // Only SUCCESS produces a string, the code's value. Any other code is thrown
                // inside the IO block as an ErrorDetail that carries the code name in both fields.
                if (errorCode == SWDKErrorCode.SUCCESS) {
                    errorCode.value.toString()
                } else throw ErrorDetail(errorCode.name, errorCode.name)
            }
        }, callback)
    }

    companion object {
        /**
         * Returns false when no activity is current. On Q and later only background location is
         * checked. Earlier versions require both coarse and fine location.
         */
        fun isEnableLocationPermission(): Boolean {
            val currentActivity = ActivityLifecycleObserver.currentActivity
            return currentActivity?.let { activity ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.checkSelfPermission(
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                } else {
                    activity.checkSelfPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                }
            } ?: false
        }
    }
}
