/*
 * Each sign-in kind carries a suffix, and PHONE_OR_EMAIL and SAML share an empty one.
 */
package com.beldeto.swdk.model

enum class AuthenticationType(val suffix: String) {
    PHONE_OR_EMAIL(""),
    GOOGLE_OAUTH(":g+:"),
    SAML(""),
    OAUTH(":oa:")
}
