package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.ApplicationBaseCore
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.services.contracts.ICredential

/**
 * Application-specific orchestration service for the Trust Relationship Issuer app role.
 *
 * Coordinates credential-related domain services to provide app-level business logic
 * for the Issuer persona.
 *
 * ## Credential listing and import
 * - listImportedCredentials()         -- delegates to ICredential
 * - validateAndImportCredential(data) -- delegates to ICredential
 *
 * @see ICredential
 */
class TrustIssuerService private constructor() : ApplicationBaseCore() {
    companion object {
        val instance: TrustIssuerService = TrustIssuerService()
    }

    /**
     * Resolved on first credential call, not at construction; later calls reuse the same instance.
     */
    private val credentialSvc: ICredential by lazy { service(ICredential::class) }

    // ──────────────────────────────────
    // Credential Listing and Import
    // ──────────────────────────────────

    /** Retrieves all imported external credentials. */
    suspend fun listImportedCredentials(): List<Credential> = serviceHandleAsync("listImportedCredentials") {
        // The string passed to serviceHandleAsync names this operation and must match the method.
        credentialSvc.listImportedCredentials()
    }

    /** Validates and imports an external credential. */
    suspend fun validateAndImportCredential(credentialData: String): Credential? = serviceHandleAsync("validateAndImportCredential") {
        // Input is passed through unchanged; validation happens in the credential service.
        credentialSvc.validateAndImportCredential(credentialData)
    }
}
