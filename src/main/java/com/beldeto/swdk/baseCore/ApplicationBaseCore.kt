/*
 * Base class for SDK service implementations that runs caller-supplied actions inside uniform
 * error handling. Services are fetched lazily from the ServiceManager singleton on first access.
 * The suspend handlers switch to a dispatcher, which defaults to the configuration's
 * customDispatcher, and let CancellationException pass unchanged. The locking handlers block the
 * calling thread with runBlocking. Every handler except serviceHandleForget logs a failure and
 * rethrows it converted by exceptionWrapper, and the session-checking handlers first require a
 * particular sessionState.
 */
package com.beldeto.swdk.baseCore

import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.repository.remote.helper.ServerErrorCodeMapper
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.IBase
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.contracts.IUser
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.extensions.ExceptionExt.Companion.isAppNotInitException
import com.beldeto.swdk.extensions.ExceptionExt.Companion.isDatabaseException
import com.beldeto.swdk.extensions.ExceptionExt.Companion.isNetworkException
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.utils.logs.Log

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

abstract class ApplicationBaseCore : Base() {
    /**
     * Evaluating a default dispatcher argument reads configSvc, so the first handler call that
     * relies on that default triggers this lookup.
     */
    protected val configSvc: IConfiguration by lazy { service(IConfiguration::class) }

    val sessionSvc: ISession by lazy { service(ISession::class) }

    protected val userSvc: IUser by lazy { service(IUser::class) }

    private val startSessionFailedEx = "dirty exceptions happen when session not start or sign out:"
    private val serviceHandleEx = "serviceHandle exception:"
    private val serviceHandleAsyncEx = "serviceHandleAsync exception:"

    /**
     * Converts any exception to ErrorDetail. An existing ErrorDetail is returned as is, and a V2
     * error has its code translated. A ServerException keeps its raw server code and prefixes its
     * message with the HTTP status, so httpCode 404 yields "HTTP[404]: " followed by the message.
     */
    internal fun exceptionWrapper(ex: Exception): ErrorDetail =
        when (ex) {
            is ErrorDetail -> ex
            is ErrorDetailV2 -> ErrorDetail(errorCode = ErrorCode.fromErrorCodeV2(ex.errorCode), message = ex.description)
            is ServerException -> ErrorDetail(
                errorCode = ServerErrorCodeMapper.map(ex.code),
                serverErrorCode = ex.code.code,
                message = "HTTP[${ex.httpCode}]: ${ex.message}"
            )
            else -> when {
                // These checks run in order and the first match wins, so an exception that is both
                // a network and a database exception becomes NetworkNotAvailable.
                ex.isNetworkException() -> ErrorDetail(errorCode = ErrorCode.NetworkNotAvailable)
                ex.isAppNotInitException() -> ErrorDetail(errorCode = ErrorCode.AppNeedsToBeInitialized)
                ex.isDatabaseException() -> ErrorDetail(errorCode = ErrorCode.DbError)
                else -> ErrorDetail(ex)
            }
        }

    /**
     * Runs the action only in the Started state. Each other state throws its own ErrorDetail,
     * which the catch below logs and rethrows unchanged, because exceptionWrapper returns an
     * ErrorDetail as is.
     */
    protected suspend fun <R> checkSessionAndHandle(
        tag: String,
        coroutineDispatcher: CoroutineDispatcher = configSvc.customDispatcher,
        action: suspend () -> R
    ): R = withContext(coroutineDispatcher) {
        try {
            when (sessionSvc.sessionState) {
                SessionState.Idle -> throw ErrorDetail(errorCode = ErrorCode.AppNeedsToBeInitialized)
                SessionState.Initialized.Invalid -> throw ErrorDetail(errorCode = ErrorCode.SessionInvalid)
                SessionState.Initialized.Valid -> throw ErrorDetail(errorCode = ErrorCode.AppNeedStartSession)
                SessionState.Initialized.Started -> action()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(this@ApplicationBaseCore, "[$tag] - checkSessionAndHandle exception: $e")
            throw exceptionWrapper(e)
        }
    }

    protected suspend fun <R> checkSessionInitializedAsync(
        coroutineDispatcher: CoroutineDispatcher = configSvc.customDispatcher,
        action: suspend () -> R
    ): R = withContext(coroutineDispatcher) {
        try {
            // Any Initialized substate passes here, including Invalid and Valid, which
            // checkSessionAndHandle rejects.
            if (sessionSvc.sessionState !is SessionState.Initialized) {
                throw ErrorDetail(errorCode = ErrorCode.AppNeedsToBeInitialized)
            }
            action()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(this@ApplicationBaseCore, "$serviceHandleAsyncEx $e")
            throw exceptionWrapper(e)
        }
    }

    /**
     * This is the blocking counterpart of checkSessionAndHandle and occupies the calling thread
     * until the action finishes. Its catch has no separate CancellationException branch, so every
     * exception from the action is wrapped.
     */
    protected fun <R> checkSessionLockingHandle(action: suspend () -> R): R {
        Log.d(this, "checkSessionLockingHandle..........")
        return runBlocking {
            try {
                when (sessionSvc.sessionState) {
                    SessionState.Idle -> throw ErrorDetail(errorCode = ErrorCode.AppNeedsToBeInitialized)
                    SessionState.Initialized.Invalid -> throw ErrorDetail(errorCode = ErrorCode.SessionInvalid)
                    SessionState.Initialized.Valid -> throw ErrorDetail(errorCode = ErrorCode.AppNeedStartSession)
                    SessionState.Initialized.Started -> action()
                }
            } catch (e: Exception) {
                Log.e(this@ApplicationBaseCore, "checkSessionLockingHandle $e")
                throw exceptionWrapper(e)
            }
        }
    }

    /**
     * Resolves the implementation registered for the contract in the ServiceManager singleton.
     */
    protected fun <T : IBase> service(contract: KClass<T>): T =
        ServiceManager.instance.getInstance<T>(contract)

    /**
     * Runs on the caller's thread with no dispatcher switch, for actions that are not suspend
     * functions.
     */
    protected fun <R> serviceHandle(tag: String, action: () -> R): R =
        try {
            action()
        } catch (e: Exception) {
            Log.e(this, "[$tag] $serviceHandleEx $e")
            throw exceptionWrapper(e)
        }

    /**
     * The tag defaults to "N/A" and only labels the log line.
     */
    protected suspend fun <R> serviceHandleAsync(
        tag: String = "N/A",
        coroutineDispatcher: CoroutineDispatcher = configSvc.customDispatcher,
        action: suspend () -> R
    ): R {
        return withContext(coroutineDispatcher) {
            try {
                action()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(this@ApplicationBaseCore, "[$tag] - $serviceHandleAsyncEx $e")
                throw exceptionWrapper(e)
            }
        }
    }

    /**
     * The action is handed to startCoroutineNewScope and this function returns no result.
     * Failures, including any CancellationException, are logged and never reach the caller.
     */
    protected fun serviceHandleForget(
        coroutineDispatcher: CoroutineDispatcher = configSvc.customDispatcher,
        action: suspend () -> Unit
    ) {
        startCoroutineNewScope(coroutineDispatcher) {
            try {
                action()
            } catch (e: Exception) {
                Log.e(this@ApplicationBaseCore, "serviceHandle suspend exception: $e")
            }
        }
    }

    /**
     * This blocks like checkSessionLockingHandle but skips the session check, wrapping every
     * exception from the action.
     */
    protected fun <R> serviceLockingHandle(action: suspend () -> R): R {
        Log.d(this, "serviceLockingHandle.......... ")
        return runBlocking {
            try {
                action()
            } catch (e: Exception) {
                Log.e(this@ApplicationBaseCore, "serviceLockingHandle $e")
                throw exceptionWrapper(e)
            }
        }
    }
}
