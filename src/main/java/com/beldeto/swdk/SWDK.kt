/*
 * Serves as the process-wide entry point of the SDK, handing out each service interface from one
 * lazily built ServiceProviderImpl. The context-based initialize fails at once on a null context.
 * Otherwise it keeps a weak reference to the Application and, through ScopesExt.runOnIO, sets up
 * SessionService with the service URL and identifiers. It then gives the context to the session
 * manager, and the error detail from the runOnIO callback reaches the caller. The overload without
 * a context does no setup and only reports API_DEPRECATED.
 */
package com.beldeto.swdk

import android.app.Application
import android.content.Context

import com.beldeto.swdk.application.services.SessionService
import com.beldeto.swdk.auth.v2.entities.enums.ErrorCode
import com.beldeto.swdk.contract.AuthenticationService
import com.beldeto.swdk.contract.ConfigurationService
import com.beldeto.swdk.contract.CredentialService
import com.beldeto.swdk.contract.EventLogService
import com.beldeto.swdk.contract.LeashingService
import com.beldeto.swdk.contract.OrganizationService
import com.beldeto.swdk.contract.SWDKSessionManager
import com.beldeto.swdk.contract.ScanningService
import com.beldeto.swdk.contract.UserService
import com.beldeto.swdk.implementation.ServiceProviderImpl
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.utils.ScopesExt

import lorsavel.SWDKErrorCode

import java.lang.ref.WeakReference

class SWDK {

    companion object {
        /**
         * Built on the first sharedInstance call; Kotlin's default lazy mode is synchronized, so
         * concurrent first calls still yield one SWDK.
         */
        private val INSTANCE: SWDK by lazy { SWDK() }

        fun sharedInstance(): SWDK = INSTANCE

        /**
         * Held in the companion, so it is shared by all SWDK instances; it starts empty and is
         * replaced on every initialize with a non-null context.
         */
        private var weakApp = WeakReference<Application>(null)
    }

    /**
     * Resolved only when first used, which in this class happens inside the IO block of
     * initialize.
     */
    private val swdkSession by lazy { SessionService.instance }

    private fun trySetStrongBox() {
    }

    /**
     * Every service accessor below delegates to this same provider, created on the first accessor
     * call.
     */
    private val serviceProvider: ServiceProviderImpl by lazy { ServiceProviderImpl() }

    /**
     * Authentication Service
     */
    fun authenticationService(): AuthenticationService = serviceProvider.authenticationService()
    /**
     * Configuration Service
     */
    fun configurationService(): ConfigurationService = serviceProvider.configurationService()
    /**
     * Credential Service
     */
    fun credentialService(): CredentialService = serviceProvider.credentialService()
    /**
     * Event Log Service
     */
    fun eventLogService(): EventLogService = serviceProvider.eventLogService()

    /**
     * Initializing SDK
     * @param context in application context
     */
    fun initialize(
        context: Context?,
        credentialManagerServiceUrl: String,
        applicationUUID: String,
        sdkUUID: String,
        completion: (ErrorDetail?) -> Unit
    ) {
        // A null context ends the call here, reporting Fail to completion before any session work
        // starts.
        if (context == null) {
            completion(ErrorDetail(ErrorCode.Fail.toString()))
            return
        }
        // The cast requires the application context to be an Application; any other type throws
        // ClassCastException before the IO work is scheduled.
        weakApp = WeakReference(context.applicationContext as Application)
        // The first callback argument is ignored; only the error detail is forwarded to the
        // caller's completion.
        ScopesExt.runOnIO({
            swdkSession.initialize(
                context.applicationContext as Application,
                credentialManagerServiceUrl,
                applicationUUID,
                sdkUUID
            )
            // Runs after swdkSession.initialize in the same block, so the session is set up before
            // the session manager receives the context.
            sessionManager().initializeContext(context)
        }, { _, errorDetail -> completion(errorDetail) })
    }

    /**
     * Initializing SDK
     */

    @Deprecated(
        message = "This method is deprecated, use initialize with Context instead"
    )
    /**
     * Performs no initialization; the deprecation code is passed to completion as its string form.
     */
    fun initialize(
        credentialManagerServiceUrl: String,
        applicationUUID: String,
        sdkUUID: String,
        completion: (ErrorDetail?) -> Unit
    ) { completion(ErrorDetail(SWDKErrorCode.API_DEPRECATED.value.toString())) }

    /**
     * Leashing Service
     */
    fun leashingService(): LeashingService = serviceProvider.leashingService()
    /**
     * Organization Service
     */
    fun organizationService(): OrganizationService = serviceProvider.organizationService()
    /**
     * Scanning Service
     */
    fun scanningService(): ScanningService = serviceProvider.scanningService()



    /**
     * Session Manager
     */
    fun sessionManager(): SWDKSessionManager = serviceProvider.sessionManager()


    /**
     * User Service
     */
    fun userService(): UserService = serviceProvider.userService()

}
