/*
 * Request body for updating OAuth settings, serialized with kotlinx.serialization under upper-case
 * JSON keys. Every property is nullable and defaults to null, so any subset can be set; with
 * default Json settings, properties left at their null default are not encoded. Three nested enums
 * pin the allowed wire strings for their fields.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because domains is an Array, the generated equals and hashCode compare it by reference, not by
 * contents.
 */
@Serializable
data class OauthSettingsUpdatingRequestDto (
    @SerialName("DOMAINS"                        ) public val domains                     : Array<String>?                    = null,
    @SerialName("OAUTH_DESCRIPTION"              ) public val oauthDescription            : String? = null,
    @SerialName("OAUTH_DISPLAY_NAME"             ) public val oauthDisplayName            : String? = null,
    @SerialName("OAUTH_PROVIDER"                 ) public val oauthProvider               : OauthProvider?                    = null,
    @SerialName("CLIENT_ID"                      ) public val clientId                    : String? = null,
    @SerialName("OAUTH_BY_PASS_ACTIVATE_ACCOUNT" ) public val oauthByPassActivateAccount  : OauthByPassActivateAccount?        = null,
    @SerialName("OAUTH_SETTINGS_KEY"             ) public val oauthSettingsKey            : Long?               = null,
    @SerialName("OPENID_ISSUER_IDENTIFIER"       ) public val openidIssuerIdentifier      : String? = null,
    @SerialName("SECRET_ID"                      ) public val secretId                    : String? = null,
    @SerialName("SKIP_DOMAIN_VERIFICATION"       ) public val skipDomainVerification      : SkipDomainVerification?         = null,
    @SerialName("SKIP_EMAIL_PHONE_VERIFICATION"  ) public val skipEmailPhoneVerification  : Boolean?              = null
) {
    /**
     * Each constant's SerialName sets its JSON form, and value repeats that string for code that
     * needs it directly.
     */
    @Serializable
    public enum class SkipDomainVerification(
        public val `value`: String,
    ) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T"),
    }
    /**
     * Decoding a string other than GENERIC_OAUTH or GOOGLE throws unless the Json instance is
     * configured to coerce or ignore it.
     */
    @Serializable
    public enum class OauthProvider(
        public val `value`: String,
    ) {
        @SerialName("GENERIC_OAUTH")
        GenericOauth("GENERIC_OAUTH"),
        @SerialName("GOOGLE")
        Google("GOOGLE"),
    }
    @Serializable
    public enum class OauthByPassActivateAccount(
        public val `value`: String,
    ) {
        /**
         * The only accepted wire value is the literal "T/F".
         */
        @SerialName("T/F")
        Tslashf("T/F"),
    }
}
