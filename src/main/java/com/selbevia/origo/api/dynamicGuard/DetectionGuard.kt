package com.selbevia.origo.api.dynamicGuard

import android.content.Context
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A [DynamicGuards] implementation that terminates the process when a hook
 * or an attached debugger is detected.
 */

class DetectionGuard(private val context: Context) : DynamicGuards() {
    //time of the last hook check
    private var lastCheckTime = 0L

    //checks for hooks in the background, at most once per interval, and kills the process if one is found
    override fun invokeHookDetectionGuard() {
        // Returns at once, so a detected hook ends the process some time after this call rather
        // than before it returns.
        GlobalScope.launch {
            if (checkDebugger()) {
                // Stamped before the check runs, so calls within the next 2000 ms skip it. A check
                // at 0 ms blocks one at 1500 ms and allows one at 2001 ms.
                lastCheckTime = System.currentTimeMillis()
                if (DynamicGuards.isApplicationHooked(context)) {
                    killOnDetection()
                }
            }
        }
    }

    //whether the interval since the last check has passed
    private fun checkDebugger() = System.currentTimeMillis() - lastCheckTime > DEBUGGER_TIMEOUT_MS

    //checks for an attached debugger in the background and kills the process if one is found
    override fun invokeDebuggerDetectionGuard() {
        // Unlike the hook check, this runs on every call.
        GlobalScope.launch {
            if (DynamicGuards.isDebuggerAttached()) {
                killOnDetection()
            }
        }
    }

    companion object {
        // Minimum time between two hook checks
        private const val DEBUGGER_TIMEOUT_MS = 2000L

        // Terminates the own process
        private fun killOnDetection() {
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }
}
