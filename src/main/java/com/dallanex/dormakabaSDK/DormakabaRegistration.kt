/*
 * Drives the registration and synchronization of this app with the LEGIC mobile SDK backend, and
 * reports each stage to API monitoring and to the registered callbacks. init starts the SDK, keeps
 * its manager and subscribes this object to backend events. startRegistrationProcess begins
 * initiation. A successful initiation event triggers the token-based registerWithBackend, and a
 * successful registration leads, through a permission check, either to a card-creation call or to
 * a sync. A finished sync looks for deployed files and schedules another sync when it finds none.
 * Shared flags stop overlapping initiation and sync requests, and callOneLastTime allows one token
 * regeneration after general errors until the next init.
 */
package com.dallanex.dormakabaSDK

import android.os.Handler
import android.os.Looper

import com.dallanex.dormakabaSDK.logger.OFSLogger
import com.dallanex.dormakabaSDK.managers.InternalLegicSDKManager
import com.dallanex.dormakabaSDK.managers.KSOfflineCallbackManager
import com.dallanex.dormakabaSDK.utility.AppConstants
import com.dallanex.dormakabaSDK.utility.KSOfflineAppPreference
import com.dallanex.dormakabaSDK.utility.OFSApiMonitoringStatus
import com.dallanex.dormakabaSDK.utility.OFSRegistrationState
import com.dallanex.dormakabaSDK.utility.OFSSyncState
import com.dallanex.dormakabaSDK.utility.Utils
import com.dallanex.dormakabaSDK.callbacks.KSOfflineDormakabaCredentialStateListener
import com.dallanex.dormakabaSDK.utility.OFSCardCredentialState
import com.legic.mobile.sdk.api.LegicMobileSdkManager
import com.legic.mobile.sdk.api.exception.SdkException
import com.legic.mobile.sdk.api.listener.BackendEventListener
import com.legic.mobile.sdk.api.types.LcConfirmationMethod
import com.legic.mobile.sdk.api.types.NeonFileState
import com.legic.mobile.sdk.api.types.SdkErrorReason
import com.legic.mobile.sdk.api.types.SdkStatus

/**
 * A singleton, so the manager and the flags below are shared by every caller in the process. It
 * implements BackendEventListener, so the asynchronous SDK results of the calls made here come
 * back through the override methods.
 */
object DormakabaRegistration : BackendEventListener {
    private val TAG: String = DormakabaRegistration::class.java.simpleName
    /**
     * Shown to users when initiation fails, when backend registration fails and also when a sync
     * fails.
     */
    private const val REGISTRATION_FAILURE_MESSAGE =
        "An error occurred while preparing your key. Please try again after\n1. Closing the app completely and reopening it \nOR \n2. Refreshing the reader list by going to Account > Settings > Update Readers"
    /**
     * Null until init runs; the methods below reach it with safe calls, so before init they do
     * nothing.
     */
    private var sdkManager: LegicMobileSdkManager? = null
    private var mSyncCounter: Int = 0
    /**
     * Set true only by backendSynchronizeStartEvent and false by backendSynchronizeDoneEvent;
     * startSyncWithBackend returns early while it is true.
     */
    var mSyncInProgress: Boolean = false
    /**
     * Set just before initiation is requested and cleared when initiation fails, when final
     * registration finishes either way, or when no app id is stored.
     */
    var mInitiateRegistrationInProgress: Boolean = false
    /**
     * Lets Utils.createUserToken run once after a GENERAL_ERROR in either registration event; only
     * init sets it back to true.
     */
    var callOneLastTime: Boolean = true

    /**
     * The three flags are reset last, so a repeated init clears in-progress state left from an
     * earlier run and re-arms the single token regeneration.
     */
    fun init() {
        startMobileSdkManager()
        sdkManager = InternalLegicSDKManager.getLegicSDKMangerInstance()
        sdkManager?.registerForBackendEvents(this)
        InternalLegicSDKManager.registerEventListeners()
        OFSLogger.i(TAG, "init : DormakabaRegistration")
        Utils.createApiMonitoringRequest(
            "INITIALIZATION",
            "Initialization Started.",
            OFSApiMonitoringStatus.STARTED
        )
        mSyncInProgress = false
        callOneLastTime = true
        mInitiateRegistrationInProgress = false
    }

    /**
     * An SdkException is only logged, so callers must read isStarted afterwards to learn whether
     * the start worked.
     */
    fun startMobileSdkManager() {
        try {
            OFSLogger.i(TAG, "startMobileSdkManager : Start mobile Dormakaba")
            InternalLegicSDKManager.initLegicSDK()
        } catch (sdkException: SdkException) {
            OFSLogger.e(TAG, "startMobileSdkManager : Could not start mobile SDK", sdkException)
        }


    }

    /**
     * Unregistration is requested only when the SDK is both started and registered; its outcome
     * arrives later in backendUnregisteredEvent.
     */
    fun unRegisterWithBackend() {
        try {
            sdkManager?.let {
                if (it.isStarted && it.isRegisteredToBackend) {
                    it.unregisterWithBackend()
                } else {
                    OFSLogger.i(TAG, "unRegisterWithBackend: Not regitsered with Backend or SDK not started.")
                }
            }
        } catch (sdkException: SdkException) {
            OFSLogger.e(TAG, "unRegisterWithBackend: Exception : ${sdkException.message}")
        }
    }

    /**
     * Makes sure the SDK is started and then requests initiation only when the app is not yet
     * registered and no initiation is pending; an already registered SDK makes this a no-op. The
     * outcome arrives asynchronously in backendRegistrationInitializedEvent.
     */
    fun startRegistrationProcess() {
        try {
            val sdk = sdkManager
            if (sdk != null) {
                var isStarted = sdk.isStarted
                OFSLogger.i(TAG, "startRegistrationProcess : is mobile sdk manager start : $isStarted")
                if (!isStarted) {
                    startMobileSdkManager()
                }
                // Read again because startMobileSdkManager swallows its failure, so only the SDK
                // state shows whether the start worked.
                isStarted = sdk.isStarted
                if (isStarted) {
                    OFSLogger.i(TAG, "startRegistrationProcess : Is registered to Backend : ${sdk.isRegisteredToBackend}")
                    val isRegisteredToBE = sdk.isRegisteredToBackend
                    if (!isRegisteredToBE) {
                        if (mInitiateRegistrationInProgress) {
                            OFSLogger.i(TAG, "startRegistrationProcess: Initiate Registration in progress.Returing from execution block.")
                            return
                        }
                        OFSLogger.i(
                            TAG,
                            "startRegistrationProcess : Initiate Registration With Backend Started."
                        )
                        Utils.createApiMonitoringRequest(
                            "INITIATE_REGISTRATION",
                            "Initiate Registration With Backend Started.",
                            OFSApiMonitoringStatus.STARTED
                        )
                        KSOfflineCallbackManager.sendRegistrationStateUpdate(
                            OFSRegistrationState.INITIATE_REGISTRATION_STARTED,
                            "Initiate Registration With Backend Started."
                        )
                        // Set before the app id check; cleared again below when no app id is
                        // stored, since no backend call is made then.
                        mInitiateRegistrationInProgress = true
                        // A missing app id becomes "0", so the check below treats both null and
                        // "0" as having no id.
                        var uniqueAppId = KSOfflineAppPreference.getUniqueAppId() ?: "0"
                        if (uniqueAppId.isNotEmpty() && uniqueAppId != "0") {
                            // For example, a stored app id "A1" and user id "U9" give "A1-U9" as
                            // the identifier sent to the backend.
                            uniqueAppId = "$uniqueAppId-${KSOfflineAppPreference.getUniqueUserId()}"
                            sdkManager?.initiateRegistrationWithBackend(
                                uniqueAppId, LcConfirmationMethod.NONE
                            )
                        } else {
                            OFSLogger.i(TAG, "startRegistrationProcess : UniqueAppId not found.")
                            mInitiateRegistrationInProgress = false
                        }
                    }
                }
            } else {
                OFSLogger.i(TAG, "startRegistrationProcess : sdk manager is null")
            }
        } catch (sdkException: SdkException) {
            // Any SdkException from starting or from the initiation call ends up here and is
            // reported as an initiation failure.
            OFSLogger.e(TAG, "startRegistrationProcess : Exception", sdkException)
            Utils.createApiMonitoringRequest(
                "INITIATE_REGISTRATION",
                "Initiate Registration With Backend Failed With Error : $sdkException",
                OFSApiMonitoringStatus.FAILED
            )
            KSOfflineCallbackManager.sendRegistrationStateUpdate(
                OFSRegistrationState.INITIATE_REGISTRATION_FAILED,
                REGISTRATION_FAILURE_MESSAGE
            )
        }
    }

    /**
     * Sync is requested only when the SDK is started and registered. The guard works only after
     * the SDK has fired its start event, because that event is what sets mSyncInProgress.
     */
    fun startSyncWithBackend() {
        if (mSyncInProgress) {
            OFSLogger.i(TAG, "startSyncWithBackend: Syncing in progress.Returing from execution block.")
            return
        }
        sdkManager?.let {
            if (!it.isStarted) {
                startMobileSdkManager()
            }
            if (it.isStarted && it.isRegisteredToBackend) {
                OFSLogger.i(TAG, "startSyncWithBackend : Will activate interfaces")
                it.synchronizeWithBackend()
            } else {
                OFSLogger.i(TAG, "startSyncWithBackend : SDK not started or registered with backend.")
            }
        }
    }

    /**
     * On success this reports initiation as completed and backend registration as started, then
     * continues with registerWithBackend. On failure it clears the pending flag so that
     * startRegistrationProcess can try again.
     */
    override fun backendRegistrationInitializedEvent(sdkStatus: SdkStatus?) {
        if (sdkStatus!!.isSuccess) {
            OFSLogger.i(TAG, "backendRegistrationInitializedEvent : Initiate Registration With Backend Completed.")
            Utils.createApiMonitoringRequest(
                "INITIATE_REGISTRATION",
                "Initiate Registration With Backend Completed.",
                OFSApiMonitoringStatus.COMPLETED
            )
            KSOfflineCallbackManager.sendRegistrationStateUpdate(
                OFSRegistrationState.INITIATE_REGISTRATION_COMPLETED,
                "Initiate Registration With Backend Completed."
            )
            Utils.createApiMonitoringRequest(
                "BACKEND_REGISTRATION",
                "Registration With Backend started.",
                OFSApiMonitoringStatus.STARTED
            )
            KSOfflineCallbackManager.sendRegistrationStateUpdate(
                OFSRegistrationState.BACKEND_REGISTRATION_STARTED,
                "Registration With Backend started."
            )
            registerWithBackend()
        } else {
            mInitiateRegistrationInProgress = false
            OFSLogger.i(
                TAG,
                "backendRegistrationInitializedEvent : Initiate Registration With Backend Failed With Error : ${sdkStatus.getReason()?.errorDescription}."
            )
            // On a GENERAL_ERROR a new user token is requested, at most once per init, since the
            // flag is shared with the finished event.
            if (sdkStatus.reason?.sdkErrorCode == SdkErrorReason.SdkError.GENERAL_ERROR) {
                if (callOneLastTime) {
                    Utils.createUserToken()
                    callOneLastTime = false
                }
            }
            Utils.createApiMonitoringRequest(
                "INITIATE_REGISTRATION",
                "Initiate Registration With Backend Failed With Error Code : ${sdkStatus.getReason()?.errorCode}: Error Description : ${sdkStatus.getReason()?.errorDescription} ",
                OFSApiMonitoringStatus.FAILED
            )
            KSOfflineCallbackManager.sendRegistrationStateUpdate(
                OFSRegistrationState.INITIATE_REGISTRATION_FAILED,
                REGISTRATION_FAILURE_MESSAGE
            )
        }
    }

    /**
     * The stored token is passed to the SDK; the result comes back in
     * backendRegistrationFinishedEvent.
     */
    fun registerWithBackend() {
        sdkManager?.registerWithBackend(KSOfflineAppPreference.getToken())
    }

    override fun backendRegistrationFinishedEvent(sdkStatus: SdkStatus?) {
        OFSLogger.i(TAG, "backendRegistrationFinishedEvent: sdkManager isStarted : ${sdkManager?.isStarted} , sdkManager isRegisteredToBackend : ${sdkManager?.isRegisteredToBackend}")
        // Cleared for both outcomes, so a later startRegistrationProcess is not blocked.
        mInitiateRegistrationInProgress = false
        if (sdkStatus!!.isSuccess) {
            Utils.createApiMonitoringRequest(
                "BACKEND_REGISTRATION",
                "Final Registration With Backend Completed.",
                OFSApiMonitoringStatus.COMPLETED
            )
            KSOfflineCallbackManager.sendRegistrationStateUpdate(
                OFSRegistrationState.BACKEND_REGISTRATION_COMPLETED,
                "Final Registration With Backend Completed."
            )
            // A successful registration moves straight on to interface activation, which may start
            // a sync.
            activateInterfaces()
        } else {
            OFSLogger.i(TAG, "backendRegistrationInitializedEvent : Final Registration With Backend Failed With Error : ${sdkStatus.getReason()?.errorDescription}.")
            Utils.createApiMonitoringRequest(
                "BACKEND_REGISTRATION",
                "Registration With Backend Failed With Error Code : ${sdkStatus.getReason()?.errorCode}: Error Description : ${sdkStatus.getReason()?.errorDescription}.",
                OFSApiMonitoringStatus.FAILED
            )
            // Uses the same single-use flag as the initiation event, so only one token
            // regeneration happens across both events.
            if (sdkStatus.reason?.sdkErrorCode == SdkErrorReason.SdkError.GENERAL_ERROR) {
                if (callOneLastTime) {
                    Utils.createUserToken()
                    callOneLastTime = false
                }
            }
            KSOfflineCallbackManager.sendRegistrationStateUpdate(
                OFSRegistrationState.BACKEND_REGISTRATION_FAILED,
                REGISTRATION_FAILURE_MESSAGE
            )
        }
    }

    /**
     * After a successful unregistration this object stops listening to SDK events; a failed one is
     * only logged.
     */
    override fun backendUnregisteredEvent(sdkStatus: SdkStatus?) {
        OFSLogger.i(TAG, "backendUnregisteredEvent: ${sdkStatus?.isSuccess}")
        if (sdkStatus!!.isSuccess) {
            try {
                sdkManager?.unregisterAnyEvents(this)
            } catch (sdkException: SdkException) {
                OFSLogger.e(TAG, "backendUnregisteredEvent: Exception ${sdkException.message}")
            }
        }
    }

    override fun backendSynchronizeStartEvent() {
        OFSLogger.i(TAG, "backendSynchronizeStartEvent")
        // From here until the done event, startSyncWithBackend calls return early.
        mSyncInProgress = true
        Utils.createApiMonitoringRequest(
            "SYNCHRONIZATION",
            "Sync With Backend Started.",
            OFSApiMonitoringStatus.STARTED
        )
        KSOfflineCallbackManager.sendSyncStateUpdate(
            OFSSyncState.SYNC_STARTED,
            "Sync With Backend Started."
        )

    }

    override fun backendSynchronizeDoneEvent(sdkStatus: SdkStatus?) {
        OFSLogger.i(TAG, "backendSynchronizeDoneEvent ${sdkStatus?.isSuccess}")
        // Cleared before the file check, so the startSyncWithBackend call posted by retrySync is
        // not blocked by this sync.
        mSyncInProgress = false
        if (sdkStatus!!.isSuccess) {
            Utils.createApiMonitoringRequest(
                "SYNCHRONIZATION",
                "Sync With Backend Completed.",
                OFSApiMonitoringStatus.COMPLETED
            )
            KSOfflineCallbackManager.sendSyncStateUpdate(
                OFSSyncState.SYNC_COMPLETED,
                "Sync With Backend Completed."
            )
            try {
                // Only files in the DEPLOYED state count. A non-empty list activates the RF
                // interface. An empty list schedules another sync, and every later successful sync
                // that still finds no deployed file schedules one again.
                val list = sdkManager?.getAllNeonFilesWithState(NeonFileState.DEPLOYED)
                if (list!!.isNotEmpty()) {
                    OFSLogger.i(TAG, "getAllFilesWithState : File Found count ${list.size}")
                    InternalLegicSDKManager.markRFInterfaceActive()
                } else {
                    OFSLogger.i(TAG, "getAllFilesWithState : No Deployed Files found.")
                    OFSLogger.i(
                        TAG,
                        "getAllFilesWithState : prev stored Files data : ${KSOfflineAppPreference.getDeployedKeyStatus()}"
                    )
                    retrySync()
                }
            } catch (sdkException: SdkException) {
                OFSLogger.e(TAG, "getAllFilesWithState : Exception", sdkException)
            }
        } else {
            mSyncCounter = 0
            OFSLogger.i(TAG, "backendSynchronizeDoneEvent : Sync With Backend Failed With Error Code : ${sdkStatus.getReason()?.errorCode} : Error Description : ${sdkStatus.getReason()?.errorDescription}.")
            Utils.createApiMonitoringRequest(
                "SYNCHRONIZATION",
                "Sync With Backend Failed With Error Code : ${sdkStatus.getReason()?.errorCode} : Error Description : ${sdkStatus.getReason()?.errorDescription}.",
                OFSApiMonitoringStatus.FAILED
            )
            KSOfflineCallbackManager.sendSyncStateUpdate(
                OFSSyncState.SYNC_FAILED,
                REGISTRATION_FAILURE_MESSAGE
            )
        }
    }

    /**
     * The sync is posted to the main looper, so it runs on the main thread after
     * AppConstants.SYNC_RETRY_DELAY_3000 milliseconds.
     */
    fun retrySync() {
        Handler(Looper.getMainLooper()).postDelayed({
            startSyncWithBackend()
        }, AppConstants.SYNC_RETRY_DELAY_3000)
    }


    /**
     * Called only after a successful final registration; an SdkException from activation is
     * logged, not passed on.
     */
    private fun activateInterfaces() {
        try {
            activateBleWithPermissionCheck()
        } catch (sdkException: SdkException) {
            OFSLogger.e(TAG, "activateInterfaces : Could not activate interface ", sdkException)
        }
    }

    /**
     * Nothing happens when Utils.checkPermissions returns false, and no later retry is scheduled
     * here.
     */
    fun activateBleWithPermissionCheck() {
        OFSLogger.i(TAG, "activateBleWithPermissionCheck: No runtime permission required.")
        if (Utils.checkPermissions())
            activateBleInterface()
    }

    /**
     * Does nothing on hardware without RF interface support. With no stored key id it asks for a
     * card to be created and ignores the state updates from the listener. With a stored key id it
     * starts a sync, whose result decides whether the RF interface is marked active.
     */
    private fun activateBleInterface() {
        //activate Rf Interface
        if (InternalLegicSDKManager.isRFInterfaceHardwareSupported()) {
            OFSLogger.i(TAG, "activateBleInterface: Preference KeyId : ${KSOfflineAppPreference.getKeyId()}")
            if (KSOfflineAppPreference.getKeyId().isNullOrEmpty()) {
                Utils.callCreateCardApi(object : KSOfflineDormakabaCredentialStateListener {
                    override fun onCredentialStateUpdate(
                        step: OFSCardCredentialState,
                        errorMessage: String?
                    ) {

                    }
                })
            } else {
                startSyncWithBackend()
            }

        }
    }
}
