/*
 * Mutable description of an authentication option, with a type, display name, description, logo
 * and bypass flag.
 */
package com.beldeto.swdk.domain.entities.authentication

import com.beldeto.swdk.domain.entities.authentication.enums.AuthenticationType
import com.beldeto.swdk.domain.entities.base.BaseEntity

class AuthenticationInfo : BaseEntity() {
    var isByPassActive = false
    /**
     * Stays EmailOrMobileNumber until a caller sets another type.
     */
    var authenticationType: AuthenticationType = AuthenticationType.EmailOrMobileNumber
    var description: String = ""
    var name: String = ""
    var logo: String = ""

    /**
     * Builds a multi-line summary that leaves out the logo.
     */
    override fun toString(): String {
        return "\n- AuthenticationType = $authenticationType" +
                " \n- Name = $name" +
                " \n- isByPassActive = $isByPassActive" +
                " \n- Description = $description"
    }
}
