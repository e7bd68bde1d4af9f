/*
 * Exposes the SDK's session operations as a facade. Each member forwards to the inherited
 * sessionSvc, or to a lazily resolved IDeviceInfo. Most calls go through the inherited
 * serviceHandle, serviceHandleAsync or serviceLockingHandle wrappers, which usually receive a
 * label naming the operation. Suspend members use the async wrapper, while the locking variants
 * are plain functions declared to throw InterruptedException for Java callers.
 * getCreManagerServiceUrl and setTestMode call the session service directly, and no state is kept
 * here beyond the lazy device-info reference.
 */
package com.beldeto.swdk.baseCore

import android.app.Application

import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.entities.ble.adapter.SdkInfo
import com.beldeto.swdk.domain.entities.configuration.enums.AppSecurityType
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.session.enums.SessionStatus
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.IDeviceInfo
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.utils.logs.Log

abstract class SessionBaseService : ApplicationBaseCore() {

    /**
     * Resolved on first use, so the service lookup and the cast to IDeviceInfo happen only when
     * isConnected first runs, and any cast failure surfaces there.
     */
    private val deviceInfoSvc by lazy { service(IDeviceInfo::class) as IDeviceInfo }

    /**
     * Recomputed on every read rather than cached, so each access calls the session service again
     * through serviceHandle.
     */
    val info: SdkInfo get() = serviceHandle("getInfo") { sessionSvc.getInfo() }

    val sessionState: SessionState
        get() = serviceHandle("getSessionState") { sessionSvc.sessionState }

    suspend fun getCreManagerServiceUrl() = sessionSvc.getCreManagerServiceUrl()

    fun registerSessionStateChanged(instance: String, callback: ((sessionState: SessionState) -> Unit)?) =
        serviceHandle("registerSessionStateChanged") { sessionSvc.registerSessionStateChanged(instance, callback) }

    /**
     * Registers the sign-out callback, or unregisters it when the callback is null.
     */
    fun registerSignOutEvent(callback: ((Int) -> Unit)? = null) =
        serviceHandle("registerSignOutEvent") {
            if (callback != null) {
                sessionSvc.registerSignOutEvent(callback)
            } else {
                sessionSvc.unRegisterSignOutEvent()
            }
        }

    fun registerSessionCallbackEvent(callback: (sessionStatus: SessionStatus) -> Unit) =
        serviceHandle("registerSessionCallbackEvent") { sessionSvc.registerSessionCallbackEvent(callback) }

    fun setOnSyncedUser(callback: ((User) -> Unit)?) =
        serviceHandle("setOnSyncedUser") { sessionSvc.setOnSyncedUser(callback) }


    fun registerPasscodeEvent(callback: (appSecurityType: AppSecurityType) -> Unit) =
        serviceHandle("registerPasscodeEvent") {
            sessionSvc.registerPasscodeEvent(callback)
        }


    fun unRegisterPasscodeEvent() =
        serviceHandle("unRegisterPasscodeEvent") {
            // Unregistering reuses the register call with a null callback instead of a dedicated
            // unregister method, unlike the sign-out event above.
            sessionSvc.registerPasscodeEvent(null)
        }

    /**
     * The debug log is written before the wrapper runs; run only sequences the two steps and
     * ignores the log call's result.
     */
    fun isConnected() =
        Log.d(this, "isConnected()").run {
            serviceHandle("isConnected") { deviceInfoSvc.isConnected() }
        }

    suspend fun initialize(
        context: Application,
        credentialManagerServiceUrl: String,
        applicationUUID: String,
        sdkUUID: String,
        forceValidateServer: Boolean = true
    ) = serviceHandleAsync("initialize") {
        // forceValidateServer defaults to true, so callers must pass false explicitly to turn that
        // flag off in the session service.
        sessionSvc.initialize(context, credentialManagerServiceUrl, applicationUUID, sdkUUID, forceValidateServer)
    }

    /* Configure database user information */
    suspend fun initDatabase(context: Application) =
        serviceHandleAsync("initDatabase") {
            sessionSvc.initDatabase(context)
        }

    /* Configure trusted issuer information and return the result */
    suspend fun trustedIssuerInitializeData(
        context: Application,
        trustedIssuerData: String,
        applicationUUID: String
    ) =
        Log.d(this, "trustedIssuerInitializeData()..........").run {
            serviceHandleAsync("trustedIssuerInitializeData") {
                sessionSvc.trustedIssuerInitializeData(
                    context,
                    trustedIssuerData,
                    applicationUUID
                )
            }
        }

    suspend fun validateAndUpdateDomain(
        context: Application,
        credentialManagerServiceUrl: String,
        applicationUUID: String,
        sdkUUID: String
    ): Boolean =
        serviceHandleAsync("validateAndUpdateDomain") {
            sessionSvc.validateAndUpdateDomain(
                context,
                credentialManagerServiceUrl,
                applicationUUID,
                sdkUUID
            )
        }

    @JvmOverloads
    suspend fun startSession(syncedOrgName: ((String?) -> Unit)? = null) =
        serviceHandleAsync("startSession") {
            sessionSvc.startSession(syncedOrgName)
        }

    suspend fun signOutAndClearSession() =
        serviceHandleAsync("signOutAndClearSession") {
            sessionSvc.signOutAndClearSession()
        }

    /**
     * Blocking counterpart of signOutAndClearSession for callers outside a coroutine; unlike the
     * labelled wrappers, no operation name is given.
     */
    @Throws(InterruptedException::class)
    fun signOutAndClearSessionLocking() = serviceLockingHandle {
        sessionSvc.signOutAndClearSession()
    }


    // returns true if this session is still valid
    suspend fun isSessionValid() = serviceHandleAsync("isSessionValid") {
        sessionSvc.isSessionValid()
    }

    /**
     * Blocking counterpart of isSessionValid, so non-suspending callers can check validity while
     * the current thread waits.
     */
    @Throws(InterruptedException::class)
    fun checkSessionValid() = serviceLockingHandle { sessionSvc.isSessionValid() }

    fun cleanUpServices() = serviceHandle("cleanUpServices") { sessionSvc.cleanUpService() }

    /**
     * No wrapper is used here, so any exception from the session service reaches the caller
     * unchanged.
     */
    fun setTestMode() = sessionSvc.setTestMode()

    /**
     * Unlike the other async members, no label is passed, so the wrapper's default applies.
     */
    suspend fun startBleService() = serviceHandleAsync { sessionSvc.startBleService() }
}
