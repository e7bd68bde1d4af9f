/*
 * Bundles an organization id, a credential and a check code into a read-only value; every field
 * defaults to null, so any subset can be supplied.
 */
package com.beldeto.swdk.domain.entities.authentication.context

import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.base.BaseEntity

class UserContext: BaseEntity {

    val organizationId: String?
    val credential: UserCredential?
    val checkCode: String?

    constructor(organizationId: String? = null, credential: UserCredential? = null, checkCode: String? = null): super() {
        this.organizationId = organizationId
        this.credential = credential
        this.checkCode = checkCode
    }
}
