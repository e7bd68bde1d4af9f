package com.beldeto.swdk.contract

/**
 * An interface that defines the contract for providing access to various service interfaces.
 *
 * This interface serves as a central point for accessing different service functionalities
 * within the library.
 */
interface IServiceProvider {
    /**
     * Nine accessors, one per contract. TrustedIssuerService is the only contract in this package
     * without one.
     */
    fun sessionManager(): SWDKSessionManager
    fun authenticationService(): AuthenticationService
    fun userService(): UserService
    fun organizationService(): OrganizationService
    fun credentialService(): CredentialService
    fun eventLogService(): EventLogService
    fun configurationService(): ConfigurationService
    fun scanningService(): ScanningService
    fun leashingService(): LeashingService
}
