package com.beldeto.swdk.domain.services.contracts.session

import android.app.Application
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.entities.ble.adapter.SdkInfo
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.enums.AppSecurityType
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.notification.LaunchOptions
import com.beldeto.swdk.domain.entities.session.enums.SessionStatus
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.IBase

interface ISession : IBase {
    /**
     * Return the information of session
     */
    fun getInfo(): SdkInfo

    /**
     * Return the current Session State
     */
    val sessionState: SessionState

    /**
     * Register the event when the session state changes
     * @param instance: the instance that registers the event to avoid memory leak -> will auto un-register the event when instance is null
     * @param callback: the callback function is called when the session state changes
     */
    fun registerSessionStateChanged(instance: Any?, callback: ((SessionState) -> Unit)?)

    /**
     * Initialize the location trigger service when the session is valid
     * @param title: the title of the notification
     * @param description: the description of the notification
     * @param stopTitle: the title of the stop button
     * @param appKillMessage: the message when the app is killed
     */
    fun initForegroundService(
        title: String,
        description: String,
        stopTitle: String,
        appKillMessage: String
    )


    /**
     * Initialize the trusted issuer service with certificates
     * @param appContext: application context
     * @param trustedIssuerData: trusted issuer data
     * @param applicationUUID: application UUID
     * @return error detail if session is invalid, null if session is valid or error
     */
    suspend fun trustedIssuerInitializeData(
        appContext: Application,
        trustedIssuerData: String,
        applicationUUID: String
    ): ErrorDetail?

    /**
     * Register the event when App exception occurs
     * @param errorCode: the error code
     * @param errorDesc: the error description
     */
    fun postAppExceptionEvent(errorCode: ErrorCode, errorDesc: String)

    /**
     * Clean up the service when the user has signed out
     */
    fun cleanUpService()

    /**
     * Update the context when recreate activities
     * @param appContext: the application context
     */
    fun updateContext(appContext: Application)


    /**
     * Handle the event when application is launching
     * @param context: the application context
     * @param launchOptions: the launch options
     */
    suspend fun applicationLaunching(context: Application, launchOptions: LaunchOptions)

    /**
     * Setup the database
     * @param appContext: the application context
     */
    suspend fun initDatabase(appContext: Application)

    /**
     * Get the credential CREManager Service URL based on the Server URL
     * @return the credential CREManager Service URL
     */
    suspend fun getCreManagerServiceUrl(): String

    /**
     * Register the event when an algorithm change is detected, App must ask user for passcode change
     * @param callback: the callback function that is called when the algorithm change is detected
     */
    fun registerPasscodeEvent(callback: ((AppSecurityType) -> Unit)?)

    /**
     * Sign out the user
     */
    suspend fun signOutAndClearSession()

    /**
     * Sign out the user by id
     * @param userId: the user id
     */
    suspend fun signOutUserById(userId: String?)

    /**
     * Handle the event when application is terminating
     * @param notifyTitle: the notification title
     * @param notifyMessage: the notification message
     */
    suspend fun applicationWillTerminate(
        notifyTitle: String = "",
        notifyMessage: String = ""
    )

    /**
     * Handle the event when application is going to be in the foreground
     */
    fun applicationWillEnterForeground()

    /**
     * Handle the event when application is going to be in the background
     */
    fun applicationDidEnterBackground()

    /**
     * Override the event when callback event when user sign out
     * @param callback: the callback function that is called when the user sign out
     */
    fun registerSignOutEvent(callback: (reason: Int) -> Unit)

    /**
     * Unregister the event when callback event when user sign out
     */
    fun unRegisterSignOutEvent()

    /**
     * Override the event to notify who has successfully synced their account with the sdk
     * @param onSyncedUser: the callback function that is called when the user successfully synced their account
     */
    fun setOnSyncedUser(onSyncedUser: ((User) -> Unit)?)

    /**
     * Register the event when the session is valid
     * @param callback: the callback function that is called when the session is valid
     */
    fun registerSessionCallbackEvent(callback: (SessionStatus) -> Unit)

    /**
     * Unregister the event when the session is valid
     */
    fun unRegisterSessionCallbackEvent()

    /**
     * Validate and update the domain when the domain is changed at first launch (not logged in yet)
     * @param appContext: the application context
     * @param credentialManagerServiceUrl: the credential manager service url
     * @param applicationUUID: the application uuid
     * @param sdkUUID: the sdk uuid
     * @return true if the domain is valid, false if the domain is invalid
     */
    suspend fun validateAndUpdateDomain(
        appContext: Application,
        credentialManagerServiceUrl: String,
        applicationUUID: String,
        sdkUUID: String
    ): Boolean

    /**
     * Start the session
     * @param syncedOrgName: the callback function that is called when the user start the session
     */
    suspend fun startSession(syncedOrgName: ((String?) -> Unit)? = null): String

    /**
     * Start the foreground service
     */
    suspend fun startBleService()

    /**
     * Initialize the service
     * @param appContext: the application context
     * @param forceValidateServer: the force validate server
     */
    suspend fun initialize(
        appContext: Application,
        credentialManagerServiceUrl: String,
        applicationUUID: String,
        sdkUUID: String,
        forceValidateServer: Boolean = true,
    )

    /**
     * Enable or disable test mode
     */
    fun setTestMode()

    /**
     * Terminate the device from the remote
     * @param accountId: the account id
     */
    suspend fun terminateDeviceFromRemote(accountId: String)

    /**
     * Checks if the session is valid.
     *
     * @return true if the session is valid, false otherwise.
     */
    suspend fun isSessionValid(): Boolean
    /**
     * Checks if the session is starting.
     *
     * @return true if the session is starting, false otherwise.
     */
    fun isStartingSession(): Boolean
}
