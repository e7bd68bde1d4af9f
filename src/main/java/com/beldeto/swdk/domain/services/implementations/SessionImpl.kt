package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.entities.common.enums.AppStartUpCode
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.enums.AppSecurityType
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.app.UIEventsManager
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.native_.AtomicRef
import kotlinx.coroutines.sync.Mutex

class SessionImpl private constructor() : DomainBase(), ISession {

    companion object {
        private const val INIT_DB_RETRY = 3
        // 3 hours
        private const val LOCAL_TIME_DIFF_TO_SERVER_TIME_OFFSET: Int = 3 * (60 * 60 * 1000 /* per hour*/)
        /**
         * The constructor is private, so the init block registers the server-time callback once,
         * on first access.
         */
        val instance: SessionImpl by lazy { SessionImpl() }
    }

    private val concurrentMutex = Mutex()

    /**
     * Null means no listener is set, and the invoke calls below are then skipped.
     */
    private val securityPasscodeEvent: AtomicRef<((AppSecurityType) -> Unit)?> =
        AtomicRef(null)

    /**
     * Stays Long.MIN_VALUE until ApiClient reports a server time.
     */
    private var lastRetrieveTime: Long = Long.MIN_VALUE

    private var sessionState: SessionState = SessionState.Idle

    private val signOutLocker = Mutex()

    init {

        // Keep the time of the last server time update reported by the API client
        ApiClient.setUpdateServerTime {
            lastRetrieveTime = it
        }

    }

    private fun checkAndNotifyIfConfigurationChanged() {
        startCoroutine {
            configurationSvc.checkAndNotifyIfConfigurationChanged()
        }
    }

    private fun checkAppSecurity(){
        Log.d(this, "checkAppSecurity...")
        startCoroutine {
            val passcode = configurationSvc.getPasscode()
            if(!passcode?.mustValidateAgain(Utility.now)!!){
                Log.d(this@SessionImpl, "checkAppSecurity... none validate")
                updateEndStartApp(true, AppStartUpCode.User)

            } else {
                Log.d(this@SessionImpl, "checkAppSecurity... show validate")
                var type = configurationSvc.getCurrentAppSecurityType()
                // SWDK app package types get the callback posted through UIEventsManager. Others
                // call it directly from this coroutine.
                if(deviceAdapter.cacheDeviceInfo.appPackageType.isSwdkApp)
                    UIEventsManager.submitEventToUI {
                        securityPasscodeEvent.value?.invoke(type)
                    }
                else
                    securityPasscodeEvent.value?.invoke(type)

                // Suspends until the security check finishes. Startup counts as successful only
                // when the result is Success.
                var code = configurationSvc.waitForAppSecurityChecked()
                updateEndStartApp(code == ErrorCode.Success, AppStartUpCode.User, code)
            }
        }

    }

    private suspend fun checkStartup() {
        // Under test, both checks are skipped and startup is not reported as ended here.
        if (isTesting()) {
            return
        }
        // Each failed check reports startup as ended with its error code, then rethrows so the
        // caller stops. A time error ends startup before the jailbreak check runs.
        try {
            checkValidTime()
        } catch (ex: ErrorDetail) {
            updateEndStartApp(false, AppStartUpCode.User, ex.errorCode)
            throw ex
        }

        try {
            val checkJailBook = configurationSvc.checkJailBroken()
            Log.d(this@SessionImpl, "checkSecurity - checkJailBroken: ${checkJailBook}")
            if (checkJailBook)
                throw ErrorDetail(
                    errorCode = ErrorCode.JailbrokenError
                )
        } catch (ex: ErrorDetail) {
            updateEndStartApp(false, AppStartUpCode.User, ex.errorCode)
            throw ex
        }

    }


}
