/*
 * Holds normalized authentication settings with non-null strings, defaulting to plain
 * phone-or-email sign-in.
 */
package com.beldeto.swdk.model

class AuthenticationInfo(
    val authenticationType: AuthenticationType = AuthenticationType.PHONE_OR_EMAIL,
    val description: String = "",
    val name: String = "",
    val logo: String = "",
    val isByPassActive: Boolean = false
)
