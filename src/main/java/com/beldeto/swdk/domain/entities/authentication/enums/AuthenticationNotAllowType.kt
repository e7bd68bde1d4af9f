/*
 * Names three sign-in methods as plain constants with no attached codes.
 */
package com.beldeto.swdk.domain.entities.authentication.enums

enum class AuthenticationNotAllowType {
    Password,
    GoogleOAuth,
    Saml,
}
