/*
 * Runs an action only after waitMs passes with no newer call for the same key, because each call
 * cancels and replaces that key's pending coroutine.
 */
package com.beldeto.swdk.auth.v2.internal.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val debounceMap = HashMap<String, Job>()

fun debounce(key: String, waitMs: Long, action: () -> Unit) {
	synchronized(debounceMap) {
		debounceMap[key]?.cancel()
		debounceMap[key] = CoroutineScope(Dispatchers.IO).launch {
			delay(waitMs)
			// The entry is removed only if it still maps to this job, so a replaced job never runs
			// its action.
			val current = synchronized(debounceMap) { debounceMap.remove(key, coroutineContext[Job]!!) }
			if (current) action()
		}
	}
}
