package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.enums.AppSecurityType
import com.beldeto.swdk.domain.entities.session.enums.SessionStatus
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.NotificationCenter
import com.beldeto.swdk.domain.services.helpers.Observer
import com.beldeto.swdk.domain.services.helpers.event.wallet.WalletTrackingEvent
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.native_.AtomicRef
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SessionImpl(
): DomainBase(), ISession {

    companion object {
        /**
         * The default lazy is synchronized, so one instance is created across threads.
         */
        val instance: SessionImpl by lazy { SessionImpl() }
    }

    private val signOutLocker = Mutex()

    private val concurrentMutex = Mutex()

    private var sessionState: SessionState = SessionState.Idle

    private val securityPasscodeEvent = AtomicRef<((AppSecurityType) -> Unit)?>(null)

    private fun checkAppSecurity() {
        // Fires only when both a security type and a callback are present.
        sessionSvc.getAppSecurityType()?.let { securityPasscodeEvent.getValueOrNull()?.invoke(it) }
    }

    override fun isStartingSession(): Boolean {
        // True only while concurrentMutex is held.
        return concurrentMutex.isLocked
    }

    override fun postAppExceptionEvent(errorCode: ErrorCode, errorDesc: String) {

        startCoroutineNewScope(background) {
            // A failing lookup of the active user is swallowed, and then no tracking event is
            // posted.
            runCatching {
                getActiveUserId()
            }.getOrNull()?.let {
                WalletTrackingEvent.appException(errorCode.value.toString(), errorDesc, it)
            }
        }
    }

    override fun registerPasscodeEvent(callback: ((AppSecurityType) -> Unit)?) {

        registerSessionStateChanged("registerPasscodeEvent") {

            if (it == SessionState.Initialized.Started) {
                checkAppSecurity()
            }
        }
        securityPasscodeEvent.setValue(callback)
    }

    override fun registerSessionCallbackEvent(callback: (SessionStatus) -> Unit) {
        Log.d(this, "=== REGISTER SESSION CALLBACK EVENT ===")
    }

    override fun registerSessionStateChanged(
        instance: Any,
        callback: ((SessionState) -> Unit)?
    ) {
        NotificationCenter.subscribe(
            "SESSION_STATE",
            Observer(
                instance,
                callback
            )
        )
        // Notifies right after subscribing so the new observer gets the current state at once;
        // every other SESSION_STATE observer receives it again too.
        NotificationCenter.notify("SESSION_STATE", sessionState)
    }

    override fun registerSignOutEvent(callback: (requestCode: Int) -> Unit) {

        NotificationCenter.subscribe("SIGN_OUT_EVENT", Observer(
            this,
            callback
        ))
    }

    override fun setOnSyncedUser(onSyncedUser: ((User) -> Unit)?) {
        NotificationCenter.subscribe("USER_AUTHENTICATED", Observer(this, onSyncedUser))
    }

    override fun setTestMode() {
        Base.context.appMode = AppMode.Testing
    }

    override suspend fun signOutAndClearSession() {
        // Serializes concurrent sign-outs so two clears never interleave.
        signOutLocker.withLock {
            Log.d(this, "=== SIGN OUT AND CLEAR SESSION ===")

            cleanUpService()

            val tag = "signOutAndClearSession"
            Log.d(this, "$tag...... clear credentials caching")
            credentialSvc.clearCachedCredential()

            Log.d(this, "$tag...... clear all db for User")
            userSvc.deleteAllUsers()

            Log.d(this, "$tag...... clear all db")
            sessionHelper.clearAllDb()

            Log.d(this, "$tag...... clear all media")
            sessionHelper.clearAllMedia()

            Log.d(this, "$tag...... send success")

            bleAuthenticationSvc.unregisterRangingEvent {  }

            // Closed only after the user and db deletions above, which still need the database.
            DatabaseHelper.getInstance().close()

            // Drops every subscriber, including those from the register methods here, so they must
            // be registered again after this sign-out.
            NotificationCenter.clearAll()

            updateSession(SessionState.Idle)

            Log.d(this, "$tag...... done")
        }
    }

    private suspend fun signOut(userId: String?) {

        cleanUpService()

        val tag = "signOut${userId.takeSafeLast(3)}"
        Log.d(this, "$tag...... delete user and wallet from db")
        userSvc.deleteAllData(userId)

        Log.d(this, "$tag...... delete directory $userId")
        sessionHelper.clearAllDataOfUserDirectory(userId)

        Log.d(this, "$tag...... send success")

        updateSession(SessionState.Idle)

        Log.d(this, "$tag...... done")
    }

    override suspend fun signOutUserById(userId: String?) {

        // Token sync runs before the user's data is deleted; the id may be null and is still
        // passed in the list.
        deviceInfoSvc.syncNotificationToken(listOf(userId))
        signOut(userId)
    }
}
