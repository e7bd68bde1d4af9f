/*
 * OAuth credential built from an email and a token; the username is the email plus an :oa: suffix,
 * computed on each read, and the password is the token.
 */
package com.beldeto.swdk.domain.entities.authentication.credentials

import com.beldeto.swdk.domain.entities.authentication.enums.LoginType

class OAuthCredential: UserCredential {

    var email: String = ""
    var oauthToken: String = ""
    override var type: LoginType = LoginType.OAuth

    /**
     * Username for API request.
     */
    override var username: String = ""
        get() {
            var username: String = this.email
            if (username.contains(":oa:") == false) {
                username = "${this.email}:oa:"
            }
            return username
        }

    /**
     * Password for API request.
     */
    override var apiPassword: String = ""

    constructor(email: String, oauthToken: String): super() {
        this.email = email
        this.oauthToken = oauthToken
        // The token is copied into apiPassword only here, so a later change to oauthToken does not
        // reach it.
        this.apiPassword = oauthToken
    }
}
