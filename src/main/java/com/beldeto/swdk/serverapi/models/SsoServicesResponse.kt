package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SSO services response
 */
@Serializable
class SsoServicesResponse(
    /**
     * Returns true if sso is supported
     */
    @SerialName("SSO_IS_SUPPORT")
    val ssoIsSupport: Boolean? = null,

    /**
     * Returns IDP description
     */
    @SerialName("IDP_DESCRIPTION")
    val description: String? = null,

    /**
     * Returns IDP name
     */
    @SerialName("IDP_DISPLAY_NAME")
    val name: String? = null,

    /**
     * Returns OAuth name
     */
    @SerialName("OAUTH_DISPLAY_NAME")
    val oauthName: String? = null,

    /**
     * Returns SAML name
     */
    @SerialName("SAML_DISPLAY_NAME")
    val samlName: String? = null,

    /**
     * Returns OAuth provider name
     */
    @SerialName("OAUTH_PROVIDER")
    val oauthProvider: String? = null,

    /**
     * Returns the SAML bypass-activate-account flag
     */
    @SerialName("SAML_BY_PASS_ACTIVATE_ACCOUNT")
    val samlByPassActivateAccount: String? = null,

    /**
     * Returns the OAuth bypass-activate-account flag
     */
    @SerialName("OAUTH_BY_PASS_ACTIVATE_ACCOUNT")
    val oauthByPassActivateAccount: String? = null,
) {
    /**
     * Not a data class, so without this override it would print only the class name and hash code.
     * Six fields are listed; oauthName and samlName are not printed.
     */
    override fun toString(): String {
        // A leading newline, then each field on its own "- name = value" line. A null field prints
        // as "null", e.g. "- name = null".
        return "\n- ssoIsSupport = $ssoIsSupport \n- name = $name \n- description = $description \n - oauthProvider = $oauthProvider \n- samlByPassActivateAccount = $samlByPassActivateAccount \n- oauthByPassActivateAccount = $oauthByPassActivateAccount \n"
    }
}
