package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.sync.Mutex

class SessionImpl : DomainBase(), ISession {
    companion object {
        /**
         * lazy uses synchronized initialization by default, so concurrent first reads of instance
         * still create only one SessionImpl.
         */
        private val instanceDelegate: Lazy<SessionImpl> = lazy {
            SessionImpl()
        }
        val instance: SessionImpl
            get() = instanceDelegate.value
    }

    /**
     * This Mutex is not reentrant, so a nested startSession call from the same coroutine would
     * suspend forever.
     */
    private val concurrentMutex = Mutex()

    /**
     * Implements a single start session task for avoiding concurrency issue
     */
    override suspend fun startSession(syncedOrgName: (errorMessage: String?) -> Unit): String {
        // Support logging is switched off at every session start except in Testing mode.
        if (Base.context.appMode != AppMode.Testing) {
            configurationSvc.enableSupportLog(false)
        }
        Log.d(this, "startSession()")

        // Only warns; the call still waits for the mutex below
        if (concurrentMutex.isLocked) {
            Log.i(
                "WARNING - TaskInProcessing",
                "Please wait for the other session starting task to finish"
                        + " before proceeding with the next execution..."
            )
        } else if (authenticationSvc.isJoiningOrg()) {
            Log.i(
                "WARNING - TaskInProcessing",
                "Please wait for the organization selection task to finish"
                        + " before proceeding with the next execution..."
            )
        }
        try {
            Log.d(this, "startSession...... ")
            // Later callers suspend here until the running start finishes, so session starts run
            // one at a time.
            concurrentMutex.lock()
            return startSessionLocal(syncedOrgName)
        } finally {
            concurrentMutex.unlock()
        }
    }

}
