/*
 * Request body for adding OAuth settings, mapped by kotlinx.serialization to upper-case JSON keys;
 * every field is nullable and defaults to null, so keys missing from the input decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because domains is an Array, the generated equals and hashCode compare it by reference, not by
 * contents.
 */
@Serializable
@Suppress("EnumEntryName", "EnumNaming")
data class OauthSettingsAddingRequestDto (
    @SerialName("DOMAINS") val domains: Array<String>? = null,

    /**
     * Description of oauth
     */
    @SerialName("OAUTH_DESCRIPTION") val oauthDescription: String? = null,

    @SerialName("OAUTH_DISPLAY_NAME") val oauthDisplayName: String? = null,

    @SerialName("OAUTH_PROVIDER") val oauthProvider: OauthProvider? = null,

    /**
     * the client id from the OAuth provider
     */
    @SerialName("CLIENT_ID") val clientId: String? = null,

    @SerialName("OAUTH_BY_PASS_ACTIVATE_ACCOUNT") val oauthByPassActivateAccount: OauthByPassActivateAccount? = null,

    @SerialName("OPENID_ISSUER_IDENTIFIER") val openidIssuerIdentifier: String? = null,

    /**
     * the secret id from the OAuth provider
     */
    @SerialName("SECRET_ID") val secretId: String? = null,

    @SerialName("SKIP_DOMAIN_VERIFICATION") val skipDomainVerification: SkipDomainVerification? = null,

    @SerialName("SKIP_EMAIL_PHONE_VERIFICATION") val skipEmailPhoneVerification: Boolean? = null
) {

    @Serializable
    enum class OauthByPassActivateAccount(val value: String) {
        /**
         * With default Json settings, "T/F" is the only accepted wire value, and any other string
         * fails to decode.
         */
        @SerialName("T/F") Tslashf("T/F");

    }

    @Serializable
    enum class OauthProvider(val value: String) {
        /**
         * Each constant's value repeats its SerialName, so value gives the exact wire string.
         */
        @SerialName("GENERIC_OAUTH") GenericOauth("GENERIC_OAUTH"),

        @SerialName("GOOGLE") Google("GOOGLE");

    }

    /**
     * This flag is sent as the strings "T" or "F", while skipEmailPhoneVerification is a JSON
     * boolean.
     */
    @Serializable
    enum class SkipDomainVerification(val value: String) {
        @SerialName("F") F("F"),

        @SerialName("T") T("T");

    }
}
