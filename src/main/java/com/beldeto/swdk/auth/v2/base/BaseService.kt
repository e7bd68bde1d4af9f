package com.beldeto.swdk.auth.v2.base

import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.CancellationException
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
    fun <R> serviceHandle(action: () -> R): R =
        try {
            action()
        } catch (e: Exception) {
            Log.e(this, "serviceHandle exception: $e")
            throw wrap(e)
        }

    /** Runs action; a failure reaches the caller as an ErrorDetailV2. */
    suspend fun <R> serviceHandlerAsync(action: suspend () -> R): R =
        try {
            action()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(this, "serviceHandlerAsync exception: $e")
            throw wrap(e)
        }

    internal companion object {
        fun wrap(e: Exception): Exception = e as? ErrorDetailV2 ?: ErrorDetailV2(e)
    }
}
