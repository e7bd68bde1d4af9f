/*
 * Credential carrying just a username, stored as given, with the login type defaulting to
 * Delegation unless the caller passes another.
 */
package com.beldeto.swdk.domain.entities.authentication.credentials

import com.beldeto.swdk.domain.entities.authentication.enums.LoginType

class DelegatedCredential: UserCredential {

    override var username: String = ""
    override var type: LoginType = LoginType.Delegation

    constructor(username: String, type: LoginType = LoginType.Delegation): super() {
        this.username = username
        this.type = type
    }
}
