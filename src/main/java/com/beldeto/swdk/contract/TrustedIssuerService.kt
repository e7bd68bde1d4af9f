package com.beldeto.swdk.contract

import com.beldeto.swdk.model.Credential
import com.beldeto.swdk.model.ErrorDetail

/**
 * Has no accessor in IServiceProvider. Import takes the whole credential as one String and reports
 * the resulting Credential or an error.
 */
interface TrustedIssuerService {
    /**
     * Validate and import a credential package
     *
     * @param credentialData the credential data string
     * @param callback invoked with the imported credential or error
     */
    fun validateAndImportCredential(credentialData: String, callback: (Credential?, ErrorDetail?) -> Unit)

    /**
     * List all imported credentials from trusted issuers
     *
     * @param callback invoked with the list of imported credentials or error
     */
    fun listImportedCredentials(callback: (Array<Credential>?, ErrorDetail?) -> Unit)
}
