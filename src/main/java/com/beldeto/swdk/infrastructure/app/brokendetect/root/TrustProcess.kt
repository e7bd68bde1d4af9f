/*
 * A single lazily created instance wraps the callback-based TrustProcessService check in a
 * CompletableDeferred so callers can suspend for its answer.
 */
package com.beldeto.swdk.infrastructure.app.brokendetect.root

import android.content.Context
import com.beldeto.st.TrustProcessService
import com.beldeto.st.wrapper.STCallBack
import kotlinx.coroutines.CompletableDeferred

class TrustProcess private constructor() {

    companion object {
        val instance by lazy { TrustProcess() }
    }

    private var result: CompletableDeferred<Boolean>? = null

    suspend fun check(context: Context): Boolean {
        val current = result
        // While an earlier check is pending, this returns false at once instead of waiting for it.
        if (current != null) {
            // A check is still running
            if (!current.isCompleted) return false
        }
        result = CompletableDeferred()
        TrustProcessService().check(context) {
            result?.complete(it)
        }

        return result?.await() ?: false
    }

}
