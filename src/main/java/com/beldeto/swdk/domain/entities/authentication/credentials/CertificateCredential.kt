/*
 * Credential identified only by an email, from which the API username is derived on every read.
 */
package com.beldeto.swdk.domain.entities.authentication.credentials

import com.beldeto.swdk.domain.entities.authentication.enums.LoginType

class CertificateCredential: UserCredential {

    var email: String = ""
    /**
     * Username for API request.
     */
    override var username: String = ""
        get() {
            var username: String = this.email
            if (username.contains(":ssosaml:") == false) {
                username = "${this.email}:ssosaml:"
            }
            return username
        }

    override var type: LoginType = LoginType.Certificate

    constructor(email: String, type: LoginType = LoginType.Certificate) : super() {
        this.email = email
        this.type = type
    }
}
