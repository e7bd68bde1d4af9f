/*
 * Forwards credential-service authentication events registered under the key "leashing" to a
 * single app callback. Registration stores the callback and subscribes on the IO scope. Each
 * leashing event is mapped and posted to the main looper. For the main sensor, only SUCCESS or
 * CONNECT results go on, and while isInBackground is true they become a local notification instead
 * of a callback. Events from other sensors always reach the callback. Unregistering clears the
 * callback and unsubscribes.
 */
package com.beldeto.swdk.implementation

import android.os.Handler
import android.os.Looper
import com.beldeto.swdk.application.services.CredentialService
import com.beldeto.swdk.application.services.NotificationService
import com.beldeto.swdk.contract.LeashingService
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.model.DeviceAuthenticationResult
import com.beldeto.swdk.model.LocalNotiParams
import com.beldeto.swdk.utils.Mapper.map
import com.beldeto.swdk.utils.ScopesExt
import lorsavel.SWDKErrorCode

class LeasingServiceImpl : LeashingService {
    companion object {
        /**
         * Shared by all instances; when true, main-sensor results are shown as a notification
         * instead of invoking the callback.
         */
        var isInBackground: Boolean = false
    }

    /**
     * Delivers event handling on the main thread.
     */
    private val leashingThreadHandler = Handler(Looper.getMainLooper())
    /**
     * Read when the posted block runs, so events already queued after unregistering do nothing.
     */
    private var deviceAuthenticatedCallback: ((result: DeviceAuthenticationResult) -> Unit)? = null
    override fun registerAuthenticationEvent(localNotiParams: (() -> LocalNotiParams)?,
                                             deviceAuthenticated: (result: DeviceAuthenticationResult) -> Unit) {
        this.deviceAuthenticatedCallback = deviceAuthenticated
        ScopesExt.runOnIO({
            // The same key is used when unsubscribing.
            CredentialService.instance.registerAuthenticationEvent("leashing") {
                // Events that are not leashing events are dropped before any mapping.
                if (!it.isLeashing) return@registerAuthenticationEvent
                val result = it.map()
                leashingThreadHandler.post {
                    if (it.isMainSensor) {
                        val code = result.result?.toInt()
                        // Result codes are compared with enum ordinals; any code other than
                        // SUCCESS or CONNECT is dropped for the main sensor.
                        if (code != SWDKErrorCode.SUCCESS.ordinal && code != SWDKErrorCode.CONNECT.ordinal) return@post
                        if (Companion.isInBackground) {
                            val notification = localNotiParams?.invoke().map()
                            // The %s placeholder in the notification message is replaced with the
                            // event's reportName.
                            NotificationService.instance.showLocalNotification(notification.title, notification.message.replace("%s", it.reportName))
                        } else {
                            deviceAuthenticatedCallback?.invoke(result)
                        }
                    } else {
                        deviceAuthenticatedCallback?.invoke(result)
                    }
                }
            }
        }, { _, error ->
            if (error != null) {
                throw error
            }
        })
    }

    /**
     * Variant without notification parameters.
     */
    override fun registerAuthenticationEvent(deviceAuthenticated: (result: DeviceAuthenticationResult) -> Unit) {
        registerAuthenticationEvent(null, deviceAuthenticated)
    }

    override fun unregisterAuthenticationEvent() {
        try {
            this.deviceAuthenticatedCallback = null
            CredentialService.instance.unRegisterAuthenticationEvent("leashing")
        } catch (ex: ErrorDetail) {
            // Converts the domain ErrorDetail to the public error type before rethrowing.
            throw ex.map()
        }
    }
}
