package com.beldeto.swdk.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * After a reboot, or at the wake-up alarm that Utils.setupAlarmForWakeup sets, restarts the
 * foreground service, unless the user stopped it.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ("USER".equals(ForegroundService.getStopReason(context), true)) return
        try {
            ForegroundService.setRestoring(true)
            ForegroundService.startService(context, intent.action)
        } catch (e: Exception) {
            Log.e("BootReceiver", "Start ForegroundService failed: ${e.message}")
        }
    }
}
