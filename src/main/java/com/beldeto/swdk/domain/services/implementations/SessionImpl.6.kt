package com.beldeto.swdk.domain.services.implementations

import android.app.Application
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.utils.coroutine.custom
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.withContext

class SessionImpl : DomainBase(), ISession {

    companion object {
        /**
         * Created on first access; Kotlin's default lazy is synchronized, so concurrent callers
         * share one instance.
         */
        val instance: SessionImpl by lazy { SessionImpl() }
    }


    private suspend fun initBleModule() {
        if (isTesting) return
        // Without an application context the BLE module is silently not started.
        val appContext = (Base.getContext().applicationContext ?: return)

        // The BLE module is not started while the tutorial is still to be shown
        if (configurationSvc.shouldShowTutorial()) {
            // Only SWDK clears the tutorial flag here, and even then this call still skips BLE
            // init.
            if (isSwdk)
                configurationSvc.setShouldShowTutorial(false)
        } else {
            Log.d(this, "initBleModule()")


            withContext(custom) {
                initBleModule2(appContext)
            }
        }
    }

    private suspend fun initOfflineApp(appContext: Application) {
        // Context and data migration come before the permission request and the Xamarin steps
        // below.
        setApplicationContext(appContext = appContext, alsoMigrateData = true)

        notificationAdapter.requestNotificationPermission()

        // Testing mode never runs initOfflineApp2; it only turns on verbose logging.
        if (Base.getContext().appMode == AppMode.Testing) {
            configurationSvc.initLogger(enableLogServer = true, attachDebugView = true)
            configServerApiSvc.setVerboseLog(Log.Companion::v)
            configServerApiSvc.setDebugLog(Log.Companion::d)

        } else {
            withContext(custom) {
                initOfflineApp2(appContext)
            }
            configurationSvc.initLogger()
        }

        // First attempt to transfer old data from Xamarin
        sessionHelper.tryMigrateDbFromXamarin()

        // Attempt to remove old data that could be left from the Xamarin app
        sessionHelper.tryCleanUpOldXamarinResource()

    }


}
