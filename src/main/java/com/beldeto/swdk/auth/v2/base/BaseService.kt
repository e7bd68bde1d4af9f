package com.beldeto.swdk.auth.v2.base

import com.beldeto.swdk.base.Base
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

/**
 * Base of the reader-access services that run work in coroutines.
 */
open class BaseService : Base() {
    fun startCoroutine(action: suspend () -> Unit): Job = startCoroutine(this, action = action)

    fun startCoroutineNewScope(dispatcher: CoroutineDispatcher, action: suspend () -> Unit): Job =
        startCoroutineNewScope(dispatcher, this, action = action)

    /** Runs action; a failure reaches the caller as an ErrorDetailV2. */
    suspend fun <R> serviceHandlerAsync(action: suspend () -> R): R = AuthV2Base.handle(this) { action() }
}
