/*
 * Repeats a suspend callback every interval on a background coroutine scope, first firing one
 * interval after start. set and onTimeout cancel any running loop and start a new one, while
 * update changes the interval that the running loop reads before each wait and only starts a loop
 * when none is active.
 */
package com.beldeto.swdk.sharing.utils

import com.beldeto.swdk.utils.coroutine.background
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class KotlinTimer(defaultInterval: Long = 60 * 1000) {
    private var coroutineScope: CoroutineScope? = null
    private var onTimeout: (suspend (Long) -> Unit)? = null
    private var intervalMs: Long = defaultInterval

    private fun createScope() = CoroutineScope(background + CoroutineName("KotlinTimer"))

    private fun loop(baseScope: CoroutineScope): Job {
        return baseScope.launch {
            if (isActive) {
                delay(intervalMs) // first wait
                while (true) {
                    // Does nothing on each tick until onTimeout supplies a callback.
                    onTimeout?.invoke(intervalMs)
                    if (isActive)
                        delay(intervalMs)
                    else
                        break
                }
            }
        }
    }

    fun dispose() {
        if (coroutineScope?.isActive == true) {
            coroutineScope?.cancel()
            coroutineScope = null
        }
    }

    fun onTimeout(callback: suspend ((intervalMs: Long) -> Unit)) {
        onTimeout = callback
        set(intervalMs)
    }

    fun set(interval: Long) {
        intervalMs = interval
        dispose()
        val scope = createScope()
        coroutineScope = scope
        loop(scope)
    }

    fun update(interval: Long) {
        intervalMs = interval
        // With a loop running at 60000 and update(5000), the wait already in progress keeps 60000
        // and the next one uses 5000.
        if (coroutineScope?.isActive != true) {
            val scope = createScope()
            coroutineScope = scope
            loop(scope)
        }
    }
}
