/*
 * Adapts an internal scanning service and the credential service to the public ScanningService
 * contract, mapping internal results to public model types. Listeners are kept in fields and
 * called through handlers on the main looper, so they run on the main thread. The unregister
 * methods clear those fields before telling the underlying services. Work goes through the
 * runOnMain, runOnIO and runBlockingOrThrow helpers, and any error reported to the register or
 * unregister completion lambdas is rethrown.
 */
package com.beldeto.swdk.implementation

import android.os.Handler
import android.os.Looper

import com.beldeto.swdk.application.services.CredentialService
import com.beldeto.swdk.application.services.NotificationService
import com.beldeto.swdk.contract.ScanningService
import com.beldeto.swdk.model.CredentialRangingEvent
import com.beldeto.swdk.model.DeviceAuthenticationResult
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.LocalNotiParams
import com.beldeto.swdk.model.SensorInfo
import com.beldeto.swdk.utils.Mapper.map
import com.beldeto.swdk.utils.ScopesExt.runBlockingOrThrow
import com.beldeto.swdk.utils.ScopesExt.runOnIO
import com.beldeto.swdk.utils.ScopesExt.runOnMain

import lorsavel.SWDKErrorCode

class ScanningServiceImpl : ScanningService {

    /**
     * Lazy, so the singleton is fetched on first use rather than when this object is built.
     */
    private val service by lazy {
        com.beldeto.swdk.application.services.ScanningService.instance
    }

    /**
     * Posted runnables read this field when they run, so nulling it in unregister also silences
     * deliveries already queued.
     */
    private var deviceAuthenticatedCallback: ((DeviceAuthenticationResult) -> Unit)? = null
    private var rangingChangedCallback: ((Array<CredentialRangingEvent>) -> Unit)? = null

    /**
     * Both handlers post to the main looper, so every listener and callback below runs on the main
     * thread.
     */
    private val scanningThreadHandler = Handler(Looper.getMainLooper())
    private val rangingChangeThreadHandler = Handler(Looper.getMainLooper())

    override fun enableScanning(enabled: Boolean, callback: (DeviceAuthenticationResult?, ErrorDetail?) -> Unit) {
        runOnMain({
            service.enableScanning(enabled)
        }) { _, error ->
            scanningThreadHandler.post { callback(null, error) }
        }
    }

    override fun getScanningStatus(): Boolean {
        // Blocks the caller until the status is available; a failure is thrown rather than
        // returned.
        return runBlockingOrThrow {
            service.getScanningStatus()
        }
    }

    override fun registerAuthenticationEvent(
        localNotiParams: (() -> LocalNotiParams)?,
        deviceAuthenticated: (DeviceAuthenticationResult) -> Unit,
    ) {
        deviceAuthenticatedCallback = deviceAuthenticated
        runOnIO({
            // The key "scanning" must match the one used in unregisterAuthenticationEvent, or the
            // registration cannot be removed.
            CredentialService.instance.registerAuthenticationEvent("scanning") { result ->
                if (result.isLeashing) return@registerAuthenticationEvent

                // Results flagged as leashing have already returned above and reach neither the
                // listener nor a notification.
                scanningThreadHandler.post {
                    deviceAuthenticatedCallback?.invoke(
                        result.map()
                    )
                }

                with(result.map().result?.toInt()) {
                    // Only SUCCESS or CONNECT, compared by enum ordinal, can raise a notification;
                    // a null code matches neither and returns here.
                    if (this != SWDKErrorCode.SUCCESS.ordinal && this != SWDKErrorCode.CONNECT.ordinal) {
                        return@registerAuthenticationEvent
                    }

                    if (LeasingServiceImpl.isInBackground) {
                        // The two-argument overload passes null for localNotiParams. Every "%s" in
                        // the message is replaced by the result's reportName.
                        val params = localNotiParams?.invoke().map()
                        NotificationService
                            .instance
                            .showLocalNotification(
                            params.title,
                            params.message.replace("%s", result.reportName)
                        )
                    }
                }
            }
        }) { _, error ->
            error ?: return@runOnIO
            throw error
        }
    }

    override fun registerAuthenticationEvent(deviceAuthenticated: (DeviceAuthenticationResult) -> Unit) {
        registerAuthenticationEvent(localNotiParams = null, deviceAuthenticated)
    }

    override fun registerRangingEvent(rangingChanged: (Array<CredentialRangingEvent>) -> Unit) {
        rangingChangedCallback = rangingChanged
        runOnIO({
            // A null event list reaches the listener as an empty array.
            service.registerRangingEvent(rangingChanged = {
                rangingChangeThreadHandler.post {
                    rangingChangedCallback?.invoke(
                        it.orEmpty()
                            .map { credentialRangingEvent ->
                                credentialRangingEvent.map()
                            }
                            .toTypedArray()
                    )
                }
            })
        }) { _, error ->
            error ?: return@runOnIO
            throw error
        }
    }

    override fun unregisterAuthenticationEvent() {
        deviceAuthenticatedCallback = null
        // Same key as in the registration above.
        val key = "scanning"
        runOnIO({
            CredentialService.instance.unRegisterAuthenticationEvent(key)
        }) { _, error ->
            error ?: return@runOnIO
            throw error
        }
    }

    override fun getNearestSensor(callback: (SensorInfo?, ErrorDetail?) -> Unit) {
        runOnIO({
            // When no RSSI info is available, the callback receives a null SensorInfo.
            service.getRssiInfo()?.let {
                it.map()
            }
        }, callback)
    }

    override fun unregisterRangingEvent() {
        rangingChangedCallback = null
        runOnIO({
            // The completion lambda passed here is empty, so its outcome is ignored.
            service.unregisterRangingEvent {
            }
        }) { _, error ->
            error ?: return@runOnIO
            throw error
        }
    }

    override fun authenticateManual(credentialId: Long, callback: (Int?, ErrorDetail?) -> Unit) {
        runOnIO({
            CredentialService.instance.authenticateManual(credentialId)
        }) { _, error ->
            scanningThreadHandler.post { callback(null, error) }
        }
    }
}
