/*
 * Google sign-in credential holding the email, tokens and profile fields; the API username and
 * password are computed from email and idToken on each read rather than stored.
 */
package com.beldeto.swdk.domain.entities.authentication.credentials

import com.beldeto.swdk.domain.entities.authentication.enums.LoginType

class GoogleCredential: UserCredential() {

    var email: String = ""
    var accessToken: String = ""
    var refreshToken: String = ""
    var idToken: String? = null
    override var type: LoginType = LoginType.Google
    /**
     * Username for API request.
     */
    override var username: String = ""
        get() {
            var username: String = this.email
            if (username.contains(":g+:") == false) {
                username = "${this.email}:g+:"
            }
            return username
        }

    /**
     * Password for API request.
     */
    override var apiPassword: String = ""
        get() {
            // Empty when idToken is null.
            return this.idToken ?: ""
        }

    var name: String? = null
    var signature: String? = null
    var expiresIn: Long = 0
}
