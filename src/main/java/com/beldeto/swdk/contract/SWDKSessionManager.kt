package com.beldeto.swdk.contract

import android.content.Context
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.model.SdkInfo
import com.beldeto.swdk.model.SessionStatus

/**
 * Manages the SWDK session, providing functionalities
 * for session initialization, lifecycle events, and logout handling.
 */
interface SWDKSessionManager {
    @Throws(ErrorDetail::class)
    fun <T> registerForegroundService(
        enabled: Boolean,
        mainActivityClass: Class<T>,
        notificationTitle: String?,
        notificationContent: String?,
    )
    
    /**
     * Checks if there is an active session with valid data.
     *
     * @return True if there is an active session with valid data, otherwise False.
     */
    fun isSessionValid(): Boolean

    /**
     * Retrieves the user's Unique Device Identifier (UDID).
     *
     * @return String? - The user's UDID if available, otherwise null.
     */
    fun getUDID(): String?

    /**
     * Gets the app information
     *
     * @return SdkInfo object
     */
    fun getInfo(): SdkInfo

    /**
     * Initializes the context for the session manager.
     *
     * @param context The Android application context.
     */
    fun initializeContext(context: Context?)

    /**
     * Handles the onPause lifecycle event of the SDK.
     * onPause is called when the app becomes invisible to the user. You can save session data here.
     *
     * @param context The context of the app.
     */
    fun onPause(context: Context?)

    /**
     * Handles the onResume lifecycle event of the SDK.
     * onResume is called when the app will become visible/interactable to the user.
     * Here, the app will retrieve previously saved session data to resume from where it left off.
     *
     * @param context The context of the app.
     */
    fun onResume(context: Context?)

    /**
     * Starts a new session.
     */
    fun startSession(callback: (com.beldeto.swdk.model.ErrorDetail?) -> Unit)

    /**
     * Starts a new session.
     * @param requestLocationPermission whether the location permission is requested
     */
    fun startSession(requestLocationPermission: Boolean, callback: (com.beldeto.swdk.model.ErrorDetail?) -> Unit)

    /**
     * Registers a listener to be notified when the logout process occurs.
     *
     * @param logoutEvent A lambda expression accepting an error message upon logout.
     */
    fun registerLogOutEvent(logoutEvent: (String) -> Unit)

    /**
     * Unregisters the logout event listener.
     */
    fun unRegisterLogOutEvent()

    /**
     * Sign out from current user and clear all session
     */
    fun signOutAndClearSession()

    /**
     * Register the session callback event
     *
     * @param callback is a callback lamda with SessionStatus enum type
     */
    fun registerSessionCallbackEvent(callback: ((SessionStatus) -> Unit)?)
}
