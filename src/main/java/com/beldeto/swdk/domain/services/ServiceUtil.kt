/*
 * Thin wrappers that pass the shared application context to ForegroundService to save its
 * notification texts, start it and stop it; each call does nothing when that context is null.
 */
package com.beldeto.swdk.domain.services

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.services.ForegroundService
import com.beldeto.swdk.services.ForegroundServiceAction
import com.beldeto.swdk.services.ForegroundServiceStopReason

object ServiceUtil {
    fun getCertFileName(): String {
        // A MIME pattern matching any application type, not a concrete file name.
        return "application/*"
    }

    fun initForegroundService(
        title: String,
        description: String,
        stopTitle: String,
        appKillMessage: String
    ) {
        Base.context.applicationContext?.let {
            ForegroundService.saveForegroundInfo(
                it,
                title,
                description,
                stopTitle,
                appKillMessage
            )
        }
    }

    fun startForegroundFromMain() {
        Base.context.applicationContext?.let {
            ForegroundService.startService(it, ForegroundServiceAction.StartFromMain)
        }
    }

    fun stopForegroundService() {
        Base.context.applicationContext?.let {
            // The stop reason is recorded before the stop request, so it is already set when the
            // service stops.
            ForegroundService.setStopReason(it, ForegroundServiceStopReason.Other)
            ForegroundService.stopService(it)
        }
    }
}
