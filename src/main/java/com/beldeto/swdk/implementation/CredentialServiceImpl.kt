/*
 * Adapts an internal credential service to the public CredentialService contract, converting
 * internal entities to public model types with the map extension in both directions. Most calls
 * hand their work to ScopesExt.runOnIO or ScopesExt.waitSessionStarted along with the caller's
 * callback. Image and HCE events arrive from the service and are passed on through the main-looper
 * handler or mainScope. downloadCredentialImage and cancelDownloadCredentialImage share the
 * imageLoaded field, so a newer download replaces the listener of an older one, and a cancel
 * silences it.
 */
package com.beldeto.swdk.implementation

import android.os.Handler
import android.os.Looper
import com.beldeto.swdk.application.services.CredentialService as InternalCredentialService
import com.beldeto.swdk.contract.CredentialService
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.nfc.hce.HceAuthenticationEvent
import com.beldeto.swdk.model.AccessFeedbackEnum
import com.beldeto.swdk.model.AuthModeEnum
import com.beldeto.swdk.model.Credential
import com.beldeto.swdk.model.CredentialExportingResult
import com.beldeto.swdk.model.CredentialSetting
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.events.HceErrorCode
import com.beldeto.swdk.model.events.HceEvent
import com.beldeto.swdk.utils.Mapper.map
import com.beldeto.swdk.utils.ScopesExt
import kotlinx.coroutines.launch

class CredentialServiceImpl : CredentialService {
    /**
     * Lazy, so the internal singleton is first read on first use, not when this object is built.
     */
    private val service by lazy { InternalCredentialService.instance }
    /**
     * Listener of the current downloadCredentialImage call; setting it to null stops delivery of
     * any image events that are still pending.
     */
    private var imageLoaded: ((Credential) -> Unit)? = null
    /**
     * Posts to the main looper, so image callbacks and the countdown in downloadCredentialImage
     * all run on the main thread.
     */
    private val credentialThreadHandler = Handler(Looper.getMainLooper())

    override fun getCredentials(callback: (items: Array<Credential>?, error: ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO(
            {
                // A null list from the service stays null instead of becoming an empty array.
                service.getCredentials()?.map { it.map() }?.toTypedArray()
            }, callback
        )
    }

    override fun getCachedCredentials(callback: (items: Array<Credential>?, error: ErrorDetail?) -> Unit) {
        // Unlike getCredentials, this work is deferred through waitSessionStarted, with the string
        // as its key.
        ScopesExt.waitSessionStarted("cachedCredential", {
            service.getCachedCredentials()?.map { it.map() }?.toTypedArray()
        }, callback)
    }

    override fun downloadCredentialImage(
        credentials: Array<Credential>,
        onImageLoaded: ((credential: Credential) -> Unit),
        callback: (error: ErrorDetail?) -> Unit
    ) {
        // Countdown of expected image events. For example, with 3 credentials the third event
        // brings it to 0, which clears the listener and unregisters the event. With an empty array
        // it starts at 0, so the first event is still delivered and then triggers the cleanup.
        var waitingImageNumber = credentials.size
        imageLoaded = onImageLoaded

        // The callback reports only how the registration went, not when the images finish;
        // completion shows only through the countdown.
        ScopesExt.runOnIO({
            service.registerCredentialImageDownloadedEvent() { cre ->
                credentialThreadHandler.post {
                    imageLoaded?.invoke(cre.map())
                    // The decrement runs only inside posted blocks, so the captured counter is
                    // changed on one thread.
                    waitingImageNumber--
                    if (waitingImageNumber <= 0) {
                        imageLoaded = null
                        // Unregistering runs off the main thread, and its result and error are
                        // discarded.
                        ScopesExt.runOnIO(
                            { service.unRegisterImageDownloadedEvent() }) { _, _ -> }
                    }
                }
            }
        }, { _, errorDetail ->
            callback(errorDetail)
        })
    }

    override fun registerCredentialImageDownloadedEvent(onImageLoaded: (credential: Credential) -> Unit) {
        // The empty callback discards any error, and this listener neither goes through
        // imageLoaded nor counts images.
        ScopesExt.waitSessionStarted(
            "CredentialImageDownload", {
                service.registerCredentialImageDownloadedEvent { cre ->
                    credentialThreadHandler.post {
                        onImageLoaded(cre.map())
                    }
                }
            }, { _, _ -> })
    }

    override fun cancelDownloadCredentialImage() {
        // Clearing the field before unregistering stops blocks that are already posted from
        // reaching the old listener.
        imageLoaded = null
        ScopesExt.runOnIO({ service.unRegisterImageDownloadedEvent() }) { _, _ -> }
    }

    override fun applyCredentialSettings(
        credentialSetting: CredentialSetting,
        callback: (credentialSetting: CredentialSetting?, error: ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO({
            service.applyCredentialSettings(credentialSetting.map())
        }, { t, errorDetail ->
            callback(t?.let { it.map() }, errorDetail)
        })
    }

    override fun applyCredentialSettings(
        credentialId: String,
        autoAuthMode: AuthModeEnum?,
        accessFeedBack: AccessFeedbackEnum?,
        antiPassBack: Double?,
        shakeToOpen: Boolean?,
        completion: (credentialSetting: CredentialSetting?, error: ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO({
            service.applyCredentialSettings(
                credentialId,
                autoAuthMode?.let { it.map() },
                accessFeedBack?.let { it.map() },
                antiPassBack,
                shakeToOpen
            )
        }, { t, errorDetail ->
            completion(t?.let { it.map() }, errorDetail)
        })
    }

    override fun updateCredentialAutoAuthenticate(
        credentialId: String,
        enableAutoAuthenticate: Boolean
    ): Int {
        // Returns the ordinal of the service's result enum, so the integer depends on that enum's
        // declaration order.
        return ScopesExt.runBlockingOrThrow {
            service.enableAutoAuthentication(
                credentialId,
                enableAutoAuthenticate
            ).ordinal
        }
    }

    override fun setHceAuthenticationEvent(listener: HceEvent?) {
        // Each call installs a new wrapper; a null listener gives a wrapper that drops every
        // event.
        service.setHceAuthenticationEvent(object : HceAuthenticationEvent {
            override fun onFailed(
                credentialId: String,
                sensorName: String,
                error: ErrorCode
            ) {
                // Any code not listed here maps to HceErrorCode.Failed.
                val hceError: HceErrorCode = when (error) {
                    ErrorCode.NfcFailedNoCredential -> HceErrorCode.CredentialNotFound
                    ErrorCode.NfcFailedNoApplicationId -> HceErrorCode.DESFireApplicationNotFound
                    ErrorCode.NfcAuthFailed -> HceErrorCode.DESFireAuthenticateFailed
                    else -> HceErrorCode.Failed
                }
                // The listener is called from a coroutine on mainScope, not directly from the
                // service's callback.
                ScopesExt.mainScope.launch {
                    listener?.onFailed(credentialId, sensorName, hceError)
                }
            }

            override fun onSuccess(credentialId: String, sensorName: String) {
                ScopesExt.mainScope.launch {
                    listener?.onSuccess(credentialId, sensorName)
                }
            }
        })
    }

    override fun approveLicenseAgreement(
        keyAgreement: Long,
        isApproveAgreement: Boolean,
        callback: (error: ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO(
            {
                // Only the error reaches the caller; the service's return value is ignored.
                service.approveLicenseAgreement(keyAgreement, isApproveAgreement)
            }) { _, error ->
            callback(error)
        }
    }

    override fun exportCredentialToExternalWallet(
        cardId: String,
        callback: (result: CredentialExportingResult?, error: ErrorDetail?) -> Unit
    ) {
        // not yet implemented
    }
}
