/*
 * Credential whose username and API password are stored exactly as given; the type defaults to
 * Basic, but the caller may pass any LoginType.
 */
package com.beldeto.swdk.domain.entities.authentication.credentials

import com.beldeto.swdk.domain.entities.authentication.enums.LoginType

class BasicCredential: UserCredential {
    override var username: String = ""
    override var apiPassword: String = ""
    override var type: LoginType = LoginType.Basic

    constructor(username: String, apiPassword: String, type: LoginType = LoginType.Basic): super() {
        this.username = username
        this.apiPassword = apiPassword
        this.type = type
    }
}
