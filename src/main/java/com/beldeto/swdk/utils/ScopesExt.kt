/*
 * Bridges suspending domain calls to blocking and callback-style callers. Launched work runs in
 * one of two supervisor scopes that share a logging exception handler. Callbacks always receive
 * either a result or an error, with domain ErrorDetail exceptions converted to the public
 * ErrorDetail by map(). waitSessionStarted holds work back until the session service reports that
 * the session has started.
 */
package com.beldeto.swdk.utils

import com.beldeto.swdk.utils.Mapper.map

import android.util.Log
import com.beldeto.swdk.application.services.SessionService
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.model.ErrorDetail
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object ScopesExt {

    /**
     * Exceptions that a launch body does not catch end up here, for example non-ErrorDetail
     * exceptions in runOnIO. They are logged, and the callback is never invoked.
     */
    private val exceptionHandler = CoroutineExceptionHandler { context, exception ->
        Log.e("$context execute error, thread: ${Thread.currentThread().name}", exception.message ?: "Oops!!!")
    }

    /**
     * SupervisorJob keeps one failing launch from cancelling its siblings or the scope itself.
     */
    private val ioScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + exceptionHandler
    )
    val mainScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + exceptionHandler
    )

    /**
     * Runs a blocking coroutine; domain ErrorDetail exceptions are mapped to the public ErrorDetail,
     * any other exception is rethrown as is.
     */
    fun <T> runBlockingOrThrow(action: suspend () -> T): T {
        // Blocks the calling thread until action completes.
        return runBlocking {
            try {
                action()
            } catch (e: Exception) {
                if (e is com.beldeto.swdk.domain.entities.exception.ErrorDetail) {
                    throw e.map()
                }
                throw e
            }
        }
    }

    /**
     * Executes a suspending function on the IO dispatcher and delivers the result on the Main dispatcher.
     */
    fun <T> runOnIO(
        block: suspend () -> T,
        callback: (T?, ErrorDetail?) -> Unit
    ) {
        ioScope.launch {
            try {
                val result = block()
                // Completion always runs on Main, whatever thread block ended on.
                withContext(Dispatchers.Main) {
                    callback(result, null)
                }
            } catch (e: com.beldeto.swdk.domain.entities.exception.ErrorDetail) {
                withContext(Dispatchers.Main) {
                    callback(null, e.map())
                }
            } catch (e: ErrorDetail) {
                withContext(Dispatchers.Main) {
                    callback(null, e)
                }
            }
        }
    }

    /**
     * Executes a suspending function on the Main dispatcher and delivers the result to the completion.
     */
    fun <T> runOnMain(
        action: suspend () -> T,
        completion: (T?, ErrorDetail?) -> Unit
    ) {
        // Here action runs on Main, so long work inside it must suspend rather than block. The
        // completion is called directly because the coroutine is already on Main.
        mainScope.launch {
            try {
                val result = action()
                completion(result, null)
            } catch (e: com.beldeto.swdk.domain.entities.exception.ErrorDetail) {
                completion(null, e.map())
            }
        }
    }

    fun <T> waitSessionStarted(
        key: String,
        action: suspend () -> T,
        completion: (T?, ErrorDetail?) -> Unit
    ) {
        SessionService.instance.let {
            // The listener is stored under key. States other than Started are ignored, and the
            // listener stays registered until Started arrives.
            it.registerSessionStateChanged(key) { state ->
                if (state is SessionState.Initialized.Started) {
                    // Unregister this listener
                    it.registerSessionStateChanged(key, null)
                    // Mirrors runOnIO: action runs on IO and completion runs on Main, but only
                    // domain ErrorDetail exceptions are caught.
                    ioScope.launch {
                        try {
                            val result = action()
                            withContext(Dispatchers.Main) {
                                completion(result, null)
                            }
                        } catch (e: com.beldeto.swdk.domain.entities.exception.ErrorDetail) {
                            withContext(Dispatchers.Main) {
                                completion(null, e.map())
                            }
                        }
                    }
                }
            }
        }
    }
}
