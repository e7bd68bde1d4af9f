/*
 * Runs a repeating suspend callback every interval seconds in a coroutine, passing a running count
 * that starts at 1; start replaces any running loop and stop ends it.
 */
package com.beldeto.swdk.utils.timer

import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class Timer {
    private var isTimerStarted = false
    private var timer: Job? = null

    fun start(interval: Long, context: CoroutineContext? = null, callback: suspend (Int) -> Unit) {
        Log.d("timer", "start timer : $context")
        timer?.cancel()
        isTimerStarted = true
        try {
            timer = CoroutineScope(context ?: EmptyCoroutineContext).launch {
                // The flag is rechecked around each callback and delay because stop may land while
                // the loop is between suspension points.
                if (!isTimerStarted) return@launch
                var iterator = 1
                delay(interval * 1000)
                while (true) {
                    if (!isTimerStarted) return@launch
                    callback(iterator)
                    // After the call with Int.MAX_VALUE the counter becomes 0, and the increment
                    // makes the next call 1 again.
                    if (iterator == Int.MAX_VALUE) iterator = 0 // reset counter
                    if (!isTimerStarted) return@launch
                    delay(interval * 1000)
                    iterator++
                }
            }
        }catch (e: Exception){
            Log.e(this, "Sharing Timer error: $e")
            throw ErrorDetailV2(errorMessage = e.toString())
        }
    }
    fun stop() {
        isTimerStarted = false
        timer?.cancel()
    }
}
