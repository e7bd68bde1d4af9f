/*
 * Implements the SDK session-manager contract by forwarding each call to the shared session
 * service, the app service or the leasing background flag. Session info, validity checks and
 * sign-out run their session work through ScopesExt.runBlockingOrThrow and return its result.
 * Starting a session runs on IO and reports only the error through the caller's callback. Pause
 * and resume bracket the app-service lifecycle notifications, setting the background flag before
 * entering background and clearing it after returning to foreground.
 */
package com.beldeto.swdk.implementation

import android.app.Activity
import android.app.Application
import android.content.Context
import com.beldeto.swdk.application.services.AppService
import com.beldeto.swdk.application.services.SessionService
import com.beldeto.swdk.contract.SWDKSessionManager
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.model.SdkInfo
import com.beldeto.swdk.model.SessionStatus
import com.beldeto.swdk.utils.Mapper.map
import com.beldeto.swdk.utils.SWDKInitializer
import com.beldeto.swdk.utils.ScopesExt
import com.beldeto.swdk.utils.Utils
import com.beldeto.swdk.utils.applifecycle.ActivityLifecycleObserver
import com.beldeto.swdk.utils.permissionx.SWDKPermissionRequired

internal class SWDKSessionManagerImpl : SWDKSessionManager {

    /**
     * Resolved on first use and then reused, so every call on this instance reaches the same
     * session service object.
     */
    internal val session by lazy {
        SessionService.instance
    }

    /**
     * Read fresh on each access from the lifecycle observer, so it can be null when no activity is
     * tracked.
     */
    private val currentActivity: Activity?
        get() = ActivityLifecycleObserver.currentActivity

    override fun getInfo(): SdkInfo {
        // The session info is mapped to the public SdkInfo model inside the same block that reads
        // it.
        return ScopesExt.runBlockingOrThrow { session.info.map() }
    }

    override fun getUDID(): String {
        return AppService.instance.getDeviceInfo().udid
    }

    override fun initializeContext(context: Context?) {
        // Intentionally empty.
    }

    override fun isSessionValid(): Boolean {
        return ScopesExt.runBlockingOrThrow {
            session.isSessionValid()
        }
    }

    override fun onPause(context: Context?) {
        LeasingServiceImpl.isInBackground = true
        AppService.instance.applicationDidEnterBackground()
    }

    override fun onResume(context: Context?) {
        AppService.instance.applicationWillEnterForeground()
        LeasingServiceImpl.isInBackground = false
    }

    @Throws(ErrorDetail::class)
    override fun <T> registerForegroundService(
        enabled: Boolean,
        mainActivityClass: Class<T>,
        notificationTitle: String?,
        notificationContent: String?
    ) {
        // A disabled request returns before any validation, so it never throws, even for a
        // non-Activity class.
        if (!enabled) {
            return
        }

        val app: Application? = SWDKInitializer.weakApp.get()
        // Throws if the weakly held application has been released or the given class fails the
        // Activity check.
        if (app == null || !with(Utils) { app.isActivity(mainActivityClass) }) {
            throw ErrorDetail(
                null,
                ErrorCode.Fail,
                message = "'mainActivityClass' must be instance of Activity"
            )
        }
        // The foreground service is only started when both notification texts are given.
        if (notificationTitle == null || notificationContent == null) return

        // Uses the caller's title and content, with a fixed "Stop Service" label.
        AppService.instance.initForegroundService(
            notificationTitle, notificationContent, "Stop Service",
            ""
        )
    }

    override fun registerLogOutEvent(logoutEvent: (String) -> Unit) {
       // Wraps the caller's handler so each sign-out value reaches it as its string form.
       session.registerSignOutEvent {
            logoutEvent(it.toString())
        }
    }

    override fun registerSessionCallbackEvent(callback: ((SessionStatus) -> Unit)?) {
        // Intentionally empty.
    }

    override fun signOutAndClearSession(){
        initializeContext(null)
        ScopesExt.runBlockingOrThrow {
            session.signOutAndClearSession()
        }
    }

    override fun startSession(callback: (com.beldeto.swdk.model.ErrorDetail?) -> Unit) {
        // The session is started whether or not the permission was granted.
        SWDKPermissionRequired.launchRequestLocationPermission(currentActivity){ isAllow->
                ScopesExt.runOnIO({
                    session.startSession()
                },{data, err ->
                    callback(err)
                }
                )

        }
    }


    /**
     * With true, this defers to the permission-requesting overload. Otherwise it starts the
     * session directly with the same callback handling.
     */
    override fun startSession(requestLocationPermission: Boolean, callback: (com.beldeto.swdk.model.ErrorDetail?) -> Unit) {
        if (requestLocationPermission) {
            startSession(callback)
        } else {
            ScopesExt.runOnIO({
                session.startSession()
            },{data, err ->
                callback(err)
            }
            )
        }
    }

    override fun unRegisterLogOutEvent() {
        // Registers null in place of the handler set by registerLogOutEvent.
        session.registerSignOutEvent(null)
    }
}
