package com.beldeto.swdk.domain.services.implementations

import android.app.Application
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.NotificationCenter
import com.beldeto.swdk.domain.services.helpers.Observer
import com.beldeto.swdk.domain.services.helpers.app.AppEventHandler
import com.beldeto.swdk.utils.logs.Log

class SessionImpl private constructor() : DomainBase(), ISession {

    override suspend fun trustedIssuerInitializeData(
        appContext: Application,
        trustedIssuerData: String,
        applicationUUID: String
    ): ErrorDetail? {
        initOfflineApp(appContext)
        Log.d(this, "trustedIssuerInitializeData............")
        return this.sessionHelper.trustedIssuerInitializeData(trustedIssuerData, applicationUUID)
    }

    override fun unRegisterSessionCallbackEvent() {
        Log.d(
            this,
            "=== UNREGISTER SESSION CALLBACK EVENT ==="
        )
        AppEventHandler.instance.unRegisterEvents()
    }

    override fun unRegisterSignOutEvent() {
        NotificationCenter.subscribe("SIGN_OUT_EVENT", Observer(this, null))

        AppEventHandler.instance.unRegisterEvents()
    }

    override fun updateContext(appContext: Application) {
        startCoroutine { setApplicationContext(appContext) }
    }

    override suspend fun validateAndUpdateDomain(
        appContext: Application,
        credentialManagerServiceUrl: String,
        applicationUUID: String,
        sdkUUID: String
    ): Boolean {
        var updateDomain = false
        // With a valid session the result is true only when the stored URL matches the new one,
        // ignoring case, and nothing is reinitialized. Without a session the SDK is set up again
        // and the result is always true.
        if (this.isSessionValid()) {
            //we want to compare the current domain with the new one we receive
            updateDomain = this.getCreManagerServiceUrl().equals(credentialManagerServiceUrl, true)
        } else {
            //we have no session so we must go setup again
            doInitialize(appContext, credentialManagerServiceUrl, applicationUUID, sdkUUID, true)
            updateDomain = true
        }

        return updateDomain
    }

    /**
     * The constructor is private, so this is the only instance. It is built on first access, and
     * Kotlin's default lazy is synchronized, so concurrent callers share one object.
     */
    companion object {
        // Singleton instance of SessionImpl
        val instance: SessionImpl by lazy { SessionImpl() }
    }
}
