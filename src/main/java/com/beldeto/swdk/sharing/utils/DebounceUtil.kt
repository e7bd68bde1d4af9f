/*
 * Runs an action once a key gets no newer call for waitMs, keeping one pending Job per key in a
 * locked map.
 */
package com.beldeto.swdk.sharing.utils

import com.beldeto.swdk.utils.coroutine.background
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.HashMap

object DebounceUtil {
    private val debounceMap = HashMap<String, Job>()

    fun debounce(key: String, waitMs: Long, action: suspend () -> Unit) {
        synchronized(debounceMap) {
            debounceMap[key]?.cancel()
            debounceMap[key] = CoroutineScope(background).launch {
                delay(waitMs)
                synchronized(debounceMap) {
                    // Drops the entry only while it is still this job; with waitMs 300, calls at 0
                    // and 100 ms run the action once, near 400 ms.
                    if (debounceMap[key] === coroutineContext[Job]) debounceMap.remove(key)
                }
                action.invoke()
            }
        }
    }

    fun cancelDebounce(key: String) {
        synchronized(debounceMap) {
            debounceMap[key]?.cancel()
            debounceMap.remove(key)
        }
    }
}
