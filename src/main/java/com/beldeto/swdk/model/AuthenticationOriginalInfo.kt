/*
 * Holds raw authentication flags with nullable text and converts them into a normalized
 * AuthenticationInfo.
 */
package com.beldeto.swdk.model

class AuthenticationOriginalInfo(
    val IsSupportSaml: Boolean = false,
    val description: String? = "",
    val name: String? = "",
    val logo: String? = "",
    val IsSupportGoogle: Boolean = false,
    val isByPassActive: Boolean = false,
    val IsSupportOAuthen: Boolean = false,
) {
    fun toAuthenticationInfo(): AuthenticationInfo {
        // Google wins over SAML, and SAML over OAuth, so Google and SAML both true yields
        // GOOGLE_OAUTH; with no flag set the result stays PHONE_OR_EMAIL.
        var authenticationType = AuthenticationType.PHONE_OR_EMAIL
        if (this.IsSupportGoogle) {
            authenticationType = AuthenticationType.GOOGLE_OAUTH
        } else if (this.IsSupportSaml) {
            authenticationType = AuthenticationType.SAML
        } else if (this.IsSupportOAuthen) {
            authenticationType = AuthenticationType.OAUTH
        }
        // Null description, name or logo become empty strings.
        return AuthenticationInfo(
            authenticationType,
            this.description ?: "",
            this.name ?: "",
            this.logo ?: "",
            this.isByPassActive
        )
    }
}
