/*
 * Immutable activation result that nests the other activation types; only activateOneTime is
 * non-null, and authenticationMethods has no default, so callers must pass it.
 */
package com.beldeto.swdk.domain.entities.authentication.activation

data class ActivationInfo(
    val activateOneTime: Boolean,
    val info: OtherAccountInfo? = null,
    val ssoIsSupport: Boolean? = null,
    val username: String? = null,
    val idpMeta: IdpMeta? = null,
    val oauthSettings: OauthSetting? = null,
    val authenticationMethods: List<String>?
) {
    /**
     * Prints a bulleted list that leaves out activateOneTime, info and idpMeta.
     */
    override fun toString(): String {
        return """
- ssoIsSupport = $ssoIsSupport 
- username = $username 
- oauthSettings = $oauthSettings 
- authenticationMethods = $authenticationMethods"""
    }
}
