package com.beldeto.swdk.domain.services.implementations

import android.app.Application
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.entities.common.enums.AppStartUpCode
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagRequest
import com.beldeto.swdk.domain.entities.notification.LaunchOptions
import com.beldeto.swdk.domain.services.ServiceUtil
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.NotificationCenter
import com.beldeto.swdk.domain.services.helpers.app.AppHelper
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.domain.services.helpers.event.wallet.WalletTrackingEvent
import com.beldeto.swdk.infrastructure.base.IInfraBase
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.coroutine.custom
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.delay

class SessionImpl : DomainBase(), ISession {

    private var sessionState: SessionState = SessionState.Idle

    private suspend fun tryInitDatabase() {

        // Up to 3 attempts, one second apart
        var retryCount = 0
        while (retryCount < 3) {

            try {
                IInfraBase.initDatabase(Base.context)
                break
            } catch (ex: Exception) {
                retryCount++
                println("tryInitDatabase exception: ${ex.message} - retry with counter: $retryCount")
                // The delay also follows the third failure, so the loop can wait about three
                // seconds in total before giving up.
                delay (1000L);
            }
        }
    }

    private fun updateBeginStartApp() {

        Log.d(this, "updateBeginStartApp")

        startCoroutine {

            // A failing lookup or a null user id skips the tracking event.
            val userId = kotlin.runCatching {
                getActiveUserId()
            }.getOrNull() ?: return@startCoroutine

            WalletTrackingEvent.beginStartAppTag(userId, EventTagRequest(userId = userId, eventType = EventType.WALLET_STARTUP))
        }
    }

    private fun updateEndStartApp(
        isSuccess: Boolean,
        reason: AppStartUpCode,
        errorCode: ErrorCode? = null
    ) {

        Log.d(this, "updateEndStartApp: success=$isSuccess, reason=$reason, error=$errorCode")

        startCoroutineNewScope(background) {

            val userId = kotlin.runCatching {
                getActiveUserId()
            }.getOrNull() ?: return@startCoroutineNewScope

            WalletTrackingEvent.endStartAppTag(
                isSuccess,
                userId,
                EventTagRequest(userId = userId, eventType = EventType.WALLET_STARTUP),
                reason,
                errorCode = errorCode?.secCode(),
            )
        }
    }

    /**
     * With isNotify false the state changes without telling observers.
     */
    private fun updateSession(state: SessionState, isNotify: Boolean = true) {
        sessionState = state
        if (isNotify) {
            NotificationCenter.notify("SESSION_STATE", state)
        }
    }

    override fun applicationDidEnterBackground() {
        AppHelper.isSleeping().value = true
        Log.d(this, "applicationDidEnterBackground() - sessionState=$sessionState")
        // Background handling runs only once the session has reached Initialized.Started; the
        // sleeping flag above is set in every state.
        if (sessionState !is SessionState.Initialized.Started) {
            return
        }

        NotificationCenter.notify("APP_ENTER_BACKGROUND")
        Log.d(
            this,
            "=== APPLICATION DID ENTER BACKGROUND === SLEEPING = ${AppHelper.isSleeping().value}"
        )

        startCoroutineNewScope(custom) {
            // The foreground service starts only for a valid session, but BLE background handling
            // and saving the server time always run.
            if (isSessionValid()) ServiceUtil.startForegroundFromMain()
            AppBleState.instance.enterBackground()
            saveServerTime()
        }
    }

    override suspend fun applicationLaunching(
        context: Application,
        launchOptions: LaunchOptions
    ) {
        AppHelper.isSleeping().value = false
        initDatabase(context)

        // A launch restored from a beacon or BLE counts as sleeping; any other launch leaves the
        // flag false after the database is set up.
        AppHelper.isSleeping().value = launchOptions.isRestoredFromBeacon() || launchOptions.isRestoredFromBle()
        if (launchOptions.isRestoredFromBeacon()) {
            notificationAdapter.restoredFromBeacon = true
        }

        notificationAdapter.showRestorationNotification(
            configurationSvc.getSWDKSetting().showNotificationWhenWakeupFromBeacon
        )

        if (launchOptions.isRestore()) {
            // Report the end of a restoration start-up once the session is initialized
            registerSessionStateChanged("restoration") {
                // Unregisters by passing null, so the start-up end is reported only on the first
                // Initialized state.
                if (it is SessionState.Initialized) {
                    registerSessionStateChanged("restoration", null)
                    updateEndStartApp(true, AppStartUpCode.AppBleRestoration)
                }
            }
        }
    }

    override fun applicationWillEnterForeground() {
        AppHelper.isSleeping().value = false
        Log.d(this, "applicationWillEnterForeground() - sessionState=$sessionState")
        if (sessionState !is SessionState.Initialized.Started) {
            return
        }

        // Reverses the foreground service started when the app went to the background.
        ServiceUtil.stopForegroundService()
        checkAppSecurity()
        checkAndNotifyIfConfigurationChanged()

        startCoroutineNewScope(custom) {
            AppBleState.instance.willEnterForeground()
        }
    }

    override suspend fun applicationWillTerminate(notifyTitle: String, notifyMessage: String) {
        val deviceCount: Int = bleAuthenticationSvc.getDeviceCount()
        val configurationInfo = configurationSvc.getSWDKSetting()
        // The notification needs both location-based auto start and at least one BLE device; the
        // server time is saved either way.
        if (configurationInfo.autoStartBaseOnLocation && deviceCount > 0) {
            Log.d(this, "=== applicationWillTerminate - push notify...............")
            notificationAdapter.showNotification(notifyTitle, notifyMessage)
        }

        saveServerTime()
    }

    override fun cleanUpService() {
        // In Testing mode BLE is left running.
        if (Base.context.appMode != AppMode.Testing) {
            Log.d(this@SessionImpl, "...... stop ble")
            bleAuthenticationSvc.stopBle()
        }
    }

    companion object {
        /**
         * Created on first access; the default lazy mode is synchronized, so only one instance is
         * built.
         */
        val instance: SessionImpl by lazy { SessionImpl() }
    }
}
