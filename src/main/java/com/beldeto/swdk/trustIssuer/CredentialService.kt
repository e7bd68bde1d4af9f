/*
 * Provides a single shared CredentialService that adds nothing to CredentialBaseService.
 */
package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.CredentialBaseService

class CredentialService private constructor() : CredentialBaseService() {
    companion object { val instance: CredentialService = CredentialService() }
}
