/*
 * Credential that uses the phone number as the API username and the one-time code as the API
 * password.
 */
package com.beldeto.swdk.domain.entities.authentication.credentials

import com.beldeto.swdk.domain.entities.authentication.enums.LoginType

class OTPCredential(
    phoneNumber: String,
    otp: String
): UserCredential() {

    val phoneNumber: String
    val otp: String

    /**
     * Username for API request.
     */
    override var username: String = phoneNumber

    /**
     * Password for API request.
     */
    override var apiPassword: String = otp
    override var type: LoginType = LoginType.Otp

    /**
     * Property initializers run before this block, so username and apiPassword already hold these
     * same values.
     */
    init {
        this.phoneNumber = phoneNumber
        this.otp = otp
    }
}
