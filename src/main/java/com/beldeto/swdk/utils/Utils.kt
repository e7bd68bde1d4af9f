/*
 * Utility helpers that check whether a class resolves as an activity, schedule a one-shot wake-up
 * broadcast to BootReceiver, and start or stop ForegroundService. The scheduling, start and stop
 * work each runs through ScopesExt.runOnIO, whose second callback logs an error when the result
 * comes back null. Starting the service is gated on the state held by ActivityLifecycleObserver,
 * and the wake-up alarm is skipped when ForegroundService reports a "USER" stop reason, compared
 * case-insensitively.
 */
package com.beldeto.swdk.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.beldeto.swdk.services.BootReceiver
import com.beldeto.swdk.services.ForegroundService
import com.beldeto.swdk.utils.applifecycle.ActivityLifecycleObserver
import com.beldeto.swdk.utils.applifecycle.ActivityState

object Utils {
    /**
     * Builds an explicit intent for clazz in this package and returns true when the package
     * manager resolves it with MATCH_DEFAULT_ONLY.
     */
    internal fun Context.isActivity(clazz: Class<*>): Boolean {
        // API 33 and later need the ResolveInfoFlags overload, while older releases take the plain
        // int flag.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (packageManager.resolveActivity(
                Intent().setComponent(ComponentName(this, clazz)),
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
            ) != null)
        } else {
            (packageManager.resolveActivity(
                Intent().setComponent(ComponentName(this, clazz)),
                PackageManager.MATCH_DEFAULT_ONLY
            ) != null)
        }
    }

    fun setupAlarmForWakeup(context: Context?, timeInSeconds: Int) {
        // A null context returns without scheduling anything.
        if (context == null) return
        // No wake-up alarm once the user has stopped the service
        if ("USER".equals( ForegroundService.getStopReason(context), true)) return
                
        ScopesExt.runOnIO(
            {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val intent = Intent(context, BootReceiver::class.java)
                intent.action = "com.beldeto.swdk.action.WAKE_UP"
                // From API 31 on, a mutability flag must be given, so FLAG_IMMUTABLE is added
                // there.
                val intentFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
                // Request code 0 with the same intent and FLAG_UPDATE_CURRENT reuses one
                // PendingIntent, so a later call replaces the pending alarm instead of adding a
                // second one.
                val pendingIntent =
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        intent,
                        intentFlag
                    )
                // The trigger time is wall-clock milliseconds, for example 30 seconds gives now
                // plus 30000 ms, and RTC_WAKEUP wakes the device to deliver it.
                alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 1000 * timeInSeconds,
                    pendingIntent
                )
            }, { result, detail ->
                if (result == null) {
                    // A null result is taken as failure, and the error's message is logged if
                    // there is one.
                    Log.e(
                        "AlarmForWakeup",
                        "Start ForegroundService failed: ${detail?.message}"
                    )
                }
            })
    }

    internal fun Context.startSwdkForegroundService(
        tag: String,
        action: String? = null,
        flags: Int? = null
    ) {
        // Starts the service only when the tracked activity state is OnStop or OnDestroyed; in any
        // other state the call does nothing.
        if (ActivityLifecycleObserver.currentState == ActivityState.OnStop ||
            ActivityLifecycleObserver.currentState == ActivityState.OnDestroyed
        ) {
            ScopesExt.runOnIO(
                {
                    // The restoring flag is set before startService, so the service can see it
                    // when it starts.
                    ForegroundService.setRestoring(true)
                    ForegroundService.startService(this, action, flags)
                },
                { result, detail ->
                    if (result == null) {
                        Log.e(tag, "Start ForegroundService failed: ${detail?.message}")
                    }
                }
            )
        }
    }

    internal fun Context.stopSwdkForegroundService() {
        ScopesExt.runOnIO(
            {
                // stopService finds the service by its component, and the action travels on that
                // intent.
                stopService(
                    Intent(this, ForegroundService::class.java)
                        .setAction("SWDK_STOP_FROM_MAIN")
                )
            }, { result, detail ->
                if (result == null) {
                    Log.e(
                        javaClass.name,
                        "Stop ForegroundService failed: ${detail?.message}"
                    )
                }
            })
    }
}
