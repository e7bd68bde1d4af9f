/*
 * Holds the replaceable credential and check code of the current account, and derives the login
 * type from whichever credential is set, so loginType follows every reassignment of credential.
 */
package com.beldeto.swdk.domain.entities.authentication.context

import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.authentication.enums.LoginType
import com.beldeto.swdk.domain.entities.base.BaseEntity

class AccountContext: BaseEntity {

    var credential: UserCredential? = null
    val loginType: LoginType
        get() = this.credential?.type ?: LoginType.NotLogin
    var checkCode: String? = null

    constructor(credential: UserCredential? = null, checkCode: String? = null): super() {
        this.credential = credential
        this.checkCode = checkCode
    }

    override fun toString(): String{
        // A null credential prints as the text null, and loginType then reads NotLogin.
        return "${this.credential.toString()} \n" +
                "- checkCode: ${this.checkCode} \n" +
                "- loginType: ${this.loginType}"
    }
}
