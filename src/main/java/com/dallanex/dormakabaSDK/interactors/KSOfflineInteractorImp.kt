/*
 * Implements KSOfflineInteractor by forwarding each call to shared singletons:
 * KSOfflineCallbackManager holds the listeners, DormakabaRegistration runs registration, sync and
 * mobile SDK startup, InternalLegicSDKManager controls reader and file state, and
 * KSOfflineAppPreference stores identity values. The class keeps no state of its own beyond a log
 * tag. Settings such as the reader timeout are written into global objects and affect every later
 * caller. Status checks read the live SDK manager instead of any cached flag.
 */
package com.dallanex.dormakabaSDK.interactors

import android.content.Context
import com.dallanex.dormakabaSDK.DormakabaRegistration
import com.dallanex.dormakabaSDK.OfflineLockManager
import com.dallanex.dormakabaSDK.callbacks.KSOfflineDormakabaCredentialStateListener
import com.dallanex.dormakabaSDK.callbacks.KSOfflineDormakabaStateListener
import com.dallanex.dormakabaSDK.callbacks.KSOfflineReaderListener
import com.dallanex.dormakabaSDK.logger.OFSLogger
import com.dallanex.dormakabaSDK.managers.InternalLegicSDKManager
import com.dallanex.dormakabaSDK.managers.KSOfflineCallbackManager
import com.dallanex.dormakabaSDK.utility.AppConstants
import com.dallanex.dormakabaSDK.utility.KSOfflineAppPreference
import com.dallanex.dormakabaSDK.utility.Utils
import com.legic.mobile.sdk.api.LegicMobileSdkManager

internal class KSOfflineInteractorImp : KSOfflineInteractor {
    private val TAG = KSOfflineInteractorImp::class.java.simpleName
    override fun registerStateListener(listener: KSOfflineDormakabaStateListener) {
        KSOfflineCallbackManager.registerOfflineListener(listener)
    }

    override fun credentialStateListener(listener: KSOfflineDormakabaCredentialStateListener) {
        OFSLogger.i(TAG, "createCard : Credential Registration started.")
        // Starts card creation through Utils.callCreateCardApi; the listener is passed along for
        // that call rather than registered with KSOfflineCallbackManager.
        Utils.callCreateCardApi(listener)
    }

    override fun unregisterStateListener() {
        KSOfflineCallbackManager.unregisterOfflineListener()
    }

    override fun registerReaderListener(callback: KSOfflineReaderListener) {
        KSOfflineCallbackManager.registerOfflineReaderListener(callback)
    }

    override fun unRegisterReaderListener() {
        KSOfflineCallbackManager.unregisterOfflineReaderListener()
    }

    override fun startRegistration() {
        // Resets callOneLastTime to false before every registration run, so each run starts from
        // the same flag value.
        DormakabaRegistration.callOneLastTime = false
        DormakabaRegistration.startRegistrationProcess()
    }

    override fun unRegisterWithBackend() {
        // Steps run in this order: remove the deployed file, unregister with the backend, then
        // blank the stored user id, token and key id. The values are overwritten with empty
        // strings rather than deleted.
        InternalLegicSDKManager.removingDeployedNeonFile()
        DormakabaRegistration.unRegisterWithBackend()
        KSOfflineAppPreference.saveUniqueUserId("")
        KSOfflineAppPreference.saveToken("")
        KSOfflineAppPreference.saveKeyId("")
    }

    override fun startSynchronization() {
        DormakabaRegistration.startSyncWithBackend()
    }

    override fun startMobileSDK() {
        DormakabaRegistration.startMobileSdkManager()
    }

    override fun markFileActive() {
        // markFileActive and markKeyFileDeActive switch the same connection-allowed setting, to
        // true and false respectively.
        InternalLegicSDKManager.isConnectionAllowed(true)
    }

    override fun markKeyFileDeActive() {
        InternalLegicSDKManager.isConnectionAllowed(false)
    }

    override  fun isRegisteredWithBackend(): Boolean {
        val context: Context? = OfflineLockManager.getApplicationContext()
        // Returns false without a context, before the SDK manager is looked up.
        if (context == null) {
            return false
        }
        val sdkMgr: LegicMobileSdkManager? = InternalLegicSDKManager.getLegicSDKMangerInstance()
        // Short-circuiting means the started and registered checks run only on a non-null manager,
        // and registration is queried only once the manager reports started.
        return sdkMgr != null && sdkMgr.isStarted() && sdkMgr.isRegisteredToBackend()
    }

    override fun setRFInterfaceActive() {
        InternalLegicSDKManager.markRFInterfaceActive()
    }

    override fun setReaderConnectionTimeout(seconds: Int) {
        OFSLogger.i(TAG,"setReaderConnectionTimeout: setting up value : $seconds")
        // Stores the value in a global setting without checking it, so zero or negative values
        // pass through and apply to all later reader connections.
        AppConstants.READER_CONNECTION_TIMEOUT = seconds
    }

    override fun setReaderUnlockRssi(unlockRssi: Int) {
        InternalLegicSDKManager.setUnlockRssi(unlockRssi)
    }

    override fun getDormakabaDetails(): String {
        // Builds one comma-separated summary line. The version and server fields are fixed text,
        // and the password goes through Utils.convertStringToStar before it is added.
        val sdkDetails = "SDK Version : " + "1.1" + ", " +
                "AppId : " + KSOfflineAppPreference.getUniqueAppId() + ", " +
                "App Username : " + KSOfflineAppPreference.getTechUser() + ", " +
                "App User Password : " + Utils.convertStringToStar(KSOfflineAppPreference.getTechUserPass()) + ", " +
                "Server Url : " + "https://integration.legicconnect.com/public"
        return sdkDetails
    }

}
