package com.beldeto.st.coroutines

import com.beldeto.st.wrapper.STCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs a check off the caller's thread and hands its outcome to the callback. */
object TrustVerifier {
    fun execute(check: () -> Boolean, callback: STCallBack) {
        CoroutineScope(Dispatchers.IO).launch { callback.onResult(check()) }
    }
}
