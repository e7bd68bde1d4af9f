package com.beldeto.swdk.domain.services.implementations

import android.app.Application
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.configuration.LogEntity
import com.beldeto.swdk.domain.entities.configuration.enums.LogLevel
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.helper.UserScopeManager
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.app.AppEventHandler
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.Dispatchers

internal class SessionImpl : DomainBase (), ISession{
    companion object{
        val instance by lazy{ SessionImpl() }
    }

    private suspend fun doInitialize(appContext: Application,credentialManagerServiceUrl: String,applicationUUID: String,sdkUUID: String, forceValidateServer: Boolean = false) {
        Log.d(this,"initialize(): context: ${Base.context} - url: ${credentialManagerServiceUrl} - applicationUUID: ${applicationUUID} - sdkUUID: ${sdkUUID}")
        UserScopeManager.clearAll()
        // The database must be ready before the inserts below and before the migrations.
        initDatabase(appContext)
        updateBeginStartApp()
        checkStartup()
        if(isTesting()){
            val item = LogEntity().apply {  logLevel = LogLevel.All }
            // Each entry is written both to the cache and to the database, so the two stay in
            // step.
            LocalRepoBase.insertCache(item)
            DatabaseHelper.instance.insert(item)
            configurationSvc.initLogger(true, true)
        }else{
            Log.d(this,"initialize......request notification.......")
            notificationAdapter.requestNotificationPermission()
            initBleModule()
            configurationSvc.initLogger()
            configurationSvc.enableSupportLog(true)
        }
        configServerApiSvc.setDebugLog(Log::d)
        configServerApiSvc.setVerboseLog(Log::v)

        // Migration runs after the database and logger are set up. The network adapter is
        // initialized only when no database was migrated.
        val isMigrated = sessionHelper.tryMigrateDbFromXamarin()
        sessionHelper.tryMigrateWalletSetting()
        sessionHelper.tryMigrateCredentialSetting()
        if (!isMigrated) networkAdapter.initialize()

        if(isSessionValid()){
            updateSession(SessionState.Initialized.Valid)
        }
        else{
            // The session is marked Invalid even when a token comes back. An empty token means
            // nothing is stored.
            val jwt = sessionHelper.doInitialize(credentialManagerServiceUrl, applicationUUID, sdkUUID,forceValidateServer)
            if(jwt.isNotEmpty()){
                // Saving to database (Local)
                val apiItem = ServerApiContext(credentialManagerServiceUrl, applicationUUID, sdkUUID, jwt)
                LocalRepoBase.insertCache(apiItem)
                DatabaseHelper.instance.insert(apiItem)
            }
            updateSession(SessionState.Initialized.Invalid)
        }

        // Runs in its own background scope, after the session state is set, so initialization does
        // not wait for it.
        startCoroutineNewScope(background, operation = startupTask())

        // App downgrade
        if (!isAppDowngrade()){
            credentialSvc.registerHceAidForSwdk(sdkUUID) // Register SDK uuid as HCE AID
        }
        else{
            Log.d(this,"App downgrade detected. Clearing session...")
            sessionSvc.signOutAndClearSession()
        }
    }

    private suspend fun doRegisterEvent() {
        // Listen for errors
        AppEventHandler.instance.listenError(
            {code,error, manualError->
                if(manualError != null){
                    startCoroutine(operation = listenErrorTask(code, manualError))
                    true
                }else{
                    false
                }
            },
            {
                // The main error task runs on the Main dispatcher.
                startCoroutineNewScope(Dispatchers.Main, operation = mainErrorTask(it))
            }
        )
        // Only when not in offline mode
        if(!Base.context.isOfflineMode) {
            startCoroutineNewScope(context = background, operation = offlineEventTask())
        }
    }
}
