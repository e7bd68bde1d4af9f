/*
 * Routes error codes from the server and client exception handlers to callbacks supplied by the
 * caller. listenError installs one listener on each singleton handler. Server codes in the logout
 * list call onTerminateUser and report the error as handled, while client codes in the session
 * list call onSessionError. unRegisterEvents sets both listeners to null, and calling listenError
 * again replaces the earlier server listener.
 */
package com.beldeto.swdk.domain.services.helpers.app

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.sharing.exceptions.HandleException

internal class AppEventHandler private constructor() {
    companion object{
        val instance = AppEventHandler()
    }

    private val serverLogoutCodes = listOf(
        ErrorCode.AppVersionInvalid,
        ErrorCode.LoginUserNotFound,
        ErrorCode.ErrorPasswordHasExpired,
        ErrorCode.AccountNotFound,
        ErrorCode.UserHasArchived,
        ErrorCode.LoginUserHasArchived,
        ErrorCode.CompanyIsDenied,
        ErrorCode.InvalidToken,
        ErrorCode.DeviceIsLogout,
        ErrorCode.NoPermission,
        ErrorCode.ErrorSwdkUuidIsNotExist)

    private val sessionLogoutCodes = listOf(
        ErrorCode.TooManyFailedPasscodeAttempts,
        ErrorCode.DbError
    )

    /**********************
     * Error handler
     **********************/
    fun listenError(
        onTerminateUser:(ErrorCode, String?, String?) -> Boolean,
        onSessionError:(ErrorCode) -> Unit
    ) {
        HandleServerException.instance.setServerExceptionListener { errorCode, accountId, userId->
            if(serverLogoutCodes.contains(errorCode)){
                onTerminateUser(errorCode, accountId, userId)
                // True is returned whatever onTerminateUser returns, and handleServerAction passes
                // it back to its caller.
                return@setServerExceptionListener true
            }
            // Codes outside the list yield false, the same result handleServerAction gives when no
            // listener is set.
            return@setServerExceptionListener false
        }

        //Set client error
        HandleException.instance.setClientExceptionListener {
            // Client codes outside sessionLogoutCodes are dropped without any callback.
            if(sessionLogoutCodes.contains(it)){
                onSessionError(it)
            }
        }
    }

    fun unRegisterEvents() {
        HandleServerException.instance.setServerExceptionListener(null)
        HandleException.instance.setClientExceptionListener(null)
    }
}
