/*
 * Keeps one pending timer per key. setTimeout cancels any earlier timer for that key and starts a
 * coroutine that waits the timeout and then hands the key to the listener.
 */
package com.beldeto.swdk.auth.v2.internal.utils

import com.beldeto.swdk.auth.v2.base.BaseService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

object TimeoutUtil: BaseService() {

    private var listener: (suspend (key: String) -> Unit)? = null

    private val map: MutableMap<String, Job> = mutableMapOf()

    fun setTimeout(key: String, timeout: Long) {
        map[key]?.cancel()
        map[key] = startCoroutineNewScope(dispatcher = Dispatchers.Default) {
            delay(timeout)
            // If no listener has been set when the timer fires, nothing happens.
            listener?.invoke(key)
        }
    }

    fun setTimeoutListener(onTimeout: suspend (key: String) -> Unit) {
        listener = onTimeout
    }
}
