package com.dallanex.nfcsdk

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.dallanex.nfcsdk.callbacks.KSNfcServiceStatusCallback
import com.dallanex.nfcsdk.common.NFCServiceModel
import com.dallanex.nfcsdk.logger.NFCLogger
import com.dallanex.nfcsdk.logger.NFCLoggerBuilder
import com.dallanex.nfcsdk.models.KSNfcStatus
import com.dallanex.nfcsdk.models.NFCSiteNetworkData
import com.dallanex.nfcsdk.preferences.KSSharedPrefsNFCUtil
import com.dallanex.nfcsdk.utils.Utility

/**
 * Manager class to handle various NFC operations
 */

object KSNfcManager {
    private var mAppContext: Context? = null
    private var mApplication: Application? = null
    private var nfcStatusCallback: KSNfcServiceStatusCallback? = null


    /**
     * Initializes the logger and the NFC service model.
     * @param application Provides reference to the application class.
     */

    fun initializeNFC(application: Application) {
        mApplication = application
        mAppContext = application.applicationContext

        // The logger is built before process() so that process's NFCLogger calls run on a
        // configured logger.
        initializeLogger()
        // Initialize NFC Service Model
        NFCServiceModel.process()


    }

    /**
     * Registers NFC Service Callback to receive update on NFC Service.
     * @param callback Callback to receive updates.
     */

    fun registerNFCCallback(callback: KSNfcServiceStatusCallback){
        nfcStatusCallback = callback
    }

    /**
     * Unregisters NFC Service Callback to stop receiving update on NFC Service.
     */
    fun unregisterNFCCallback(){
        nfcStatusCallback = null
    }


    /**
     * Get Application.
     */
    fun getApplication(): Application?{
        return mApplication
    }

    /**
     * Sets the application and its context.
     * @param application Provides reference to the application class.
     */
    fun setContext(application: Application){
        // Replaces only the references. It does not rebuild the logger or reload the stored site
        // data, as initializeNFC does.
        this.mAppContext = application.applicationContext
        this.mApplication = application
    }

    /**
     * Get Context
     */
    fun getApplicationContext(): Context?{
        return mAppContext
    }

    /**
     * Method to send NFC Response Status to the registered Callback.
     * @param status NFC status.
     */

    internal fun sendNfcUpdates(status: KSNfcStatus) {
        if(nfcStatusCallback != null){
            NFCLogger.i("KSNfcManager" , "sendNfcUpdates")
            // Posts to the main thread. The callback is read again when the post runs, so
            // unregistering in between drops this update.
            Handler(Looper.getMainLooper()).post {
                nfcStatusCallback?.onResponse(status)
            }
        } else{
            NFCLogger.i("KSNfcManager" , "sendNfcUpdates : callback is null, will send local notification.")
        }

    }

    /**
     * Method to send NFC Response Status to the registered Callback.
     * @param status NFC status.
     * @param context Application Context. Used to show a local notification when the reader was unlocked.
     */

    fun sendNfcUpdates(status: KSNfcStatus, context: Context) {
        if(nfcStatusCallback != null){
            NFCLogger.i("KSNfcManager" , "sendNfcUpdates")
            // Unlike the internal overload, this calls the callback on the caller's thread. The
            // notification below is sent whether or not a callback is registered.
            nfcStatusCallback?.onResponse(status)
        }

        NFCLogger.i("KSNfcManager" , "sendNfcUpdates : sending local notification.")
        when(status){
            is KSNfcStatus.UnlockStatus ->{
                if(status.status){
                    // Only a successful UnlockStatus shows a notification. Every other status is
                    // only passed to the callback.
                    Utility.showLocalNotification("NFC Reader Unlocked." , context)
                }else{
                    NFCLogger.i("KSNfcManager : sendNfcUpdates: " , "NFC Reader not Unlocked.")
                }
            }
            else ->{}
        }
    }

    /** Method to set Site Data List from calling application
     */
    fun saveSiteData(data: List<NFCSiteNetworkData>?){
        NFCLogger.i("KSNfcManager" , " NFC saveSiteData ")
        NFCServiceModel.setSiteData(data)
        // "SiteDataKey" must match the key NFCServiceModel reads. A null list is stored as JSON
        // "null", which reads back as null.
        KSSharedPrefsNFCUtil.putString("SiteDataKey", Gson().toJson(data))
    }

    private fun initializeLogger(){
        // In the initializeNFC path, mApplication is assigned just before, so the builder always
        // runs there.
        mApplication?.let {
            val builder = NFCLoggerBuilder()
            builder.setApplication(mApplication!!)
                .setCrashLogsEnabled(true)
                .build()
        }
    }

}
