/*
 * Wraps a nullable OauthProvider; toString prints the enum constant's name, or null when it is
 * unset.
 */
package com.beldeto.swdk.domain.entities.authentication.activation

data class OauthSetting(
    val provider: OauthProvider? = null
) {
    override fun toString(): String {
        return "OauthSetting(provider=$provider)"
    }
}
