package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.NotificationCenter
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log

class SessionImpl() : DomainBase(), ISession {
    var sessionState: SessionState = SessionState.Idle
        private set

    companion object {
        val instance: SessionImpl by lazy { SessionImpl() }
    }

    private suspend fun startSessionLocal(syncedOrgName: ((String)->Unit)? = null): String {

        Log.d(this,"startSessionLocal...... ")

        if(!isSessionValid()){
            updateSession(SessionState.Initialized.Invalid)
            return "failed"
        }

        // If join org is in progress, do not start background tasks yet.
        if (authenticationSvc.isJoiningOrg()) {
            updateSession(SessionState.Initialized.Invalid)
            return "failed"
        }

        if (!Base.context.isOfflineMode()) {
            userSvc.syncAllData(syncedOrgName = syncedOrgName)
            // Launched in a new scope and not awaited, so the state updates below can run before
            // it finishes.
            startCoroutineNewScope(background) { startSessionLocalBlock() }
        }

        // Validity is checked again after the sync; in offline mode this repeats the first check.
        if( isSessionValid() ){
            updateSession(SessionState.Initialized.Valid, false)
        } else {
            updateSession(SessionState.Initialized.Invalid)
        }

        // BLE, event registration and motion settings start only for a Valid session.
        if (sessionState is SessionState.Initialized.Valid) {
            startBleService()
            doRegisterEvent()
            credentialHelper.doSetMotionSetting()
        }
        // Started is set whether the check above ended Valid or Invalid; only the early "failed"
        // returns skip it.
        updateSession(SessionState.Initialized.Started)

        NotificationCenter.notify("USER_AUTHENTICATED",userSvc.getActiveUser())

        return  "success"

    }


}
