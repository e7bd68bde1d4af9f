/*
 * Hands out one instance per service contract to callers of IServiceProvider. Each implementation
 * is built by a lazy delegate on the first call to its accessor and is then reused, so later calls
 * on the same provider return that same object, and services never asked for are never built.
 * Separate provider instances build separate service objects.
 */
package com.beldeto.swdk.implementation

import com.beldeto.swdk.contract.AuthenticationService
import com.beldeto.swdk.contract.ConfigurationService
import com.beldeto.swdk.contract.CredentialService
import com.beldeto.swdk.contract.EventLogService
import com.beldeto.swdk.contract.IServiceProvider
import com.beldeto.swdk.contract.LeashingService
import com.beldeto.swdk.contract.OrganizationService
import com.beldeto.swdk.contract.SWDKSessionManager
import com.beldeto.swdk.contract.ScanningService
import com.beldeto.swdk.contract.UserService

class ServiceProviderImpl : IServiceProvider {
    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls still construct only
     * one session manager; the same holds for the other delegates below.
     */
    private val sessionManager by lazy { SWDKSessionManagerImpl() }
    private val authenticationService by lazy { AuthenticationServiceImpl() }
    private val organizationService by lazy { OrganizationServiceImpl() }
    private val credentialService by lazy { CredentialServiceImpl() }
    private val configurationService by lazy { ConfigurationServiceImpl() }
    private val leasingService by lazy { LeasingServiceImpl() }
    private val eventLogService by lazy { EventLogServiceImpl() }
    private val scanningService by lazy { ScanningServiceImpl() }
    private val userService by lazy { UserServiceImpl() }

    override fun authenticationService(): AuthenticationService {
        return authenticationService
    }

    override fun configurationService(): ConfigurationService {
        return configurationService
    }

    override fun credentialService(): CredentialService {
        return credentialService
    }

    override fun eventLogService(): EventLogService {
        return eventLogService
    }

    /**
     * Returns the value held by leasingService; the contract method and the backing property are
     * spelled differently.
     */
    override fun leashingService(): LeashingService {
        return leasingService
    }

    override fun organizationService(): OrganizationService {
        return organizationService
    }

    override fun scanningService(): ScanningService {
        return scanningService
    }

    override fun sessionManager(): SWDKSessionManager {
        return sessionManager
    }

    override fun userService(): UserService {
        return userService
    }

}
