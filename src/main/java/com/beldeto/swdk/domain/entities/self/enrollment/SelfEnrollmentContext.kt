/*
 * Holds mutable self-enrollment settings, which callers fill in field by field after construction.
 */
package com.beldeto.swdk.domain.entities.self.enrollment

import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem

class SelfEnrollmentContext {
    var credentialSystem: CredentialSystem? = null
    /**
     * Nullable, but starts as false rather than null.
     */
    var selfEnrollable: Boolean? = false

    var cardSystemId: Long = -1
    var companyId: Long = -1

    var aesKey: String = ""

    var contactUser: String = ""
}
