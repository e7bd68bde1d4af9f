/*
 * Holds an OAuth settings payload decoded with kotlinx.serialization, mapping upper-case JSON keys
 * to Kotlin properties. Each property is nullable and defaults to null, so a key absent from the
 * JSON decodes to null; the nested enums limit provider and domain-verification values to their
 * listed strings.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OauthSettingsResponseDto(
	@SerialName("CLIENT_ID") val clientId: String? = null,
	@SerialName("DOMAINS") val domains: Array<String>? = null,
	@SerialName("OAUTH_BY_PASS_ACTIVATE_ACCOUNT") val oauthByPassActivateAccount: String? = null,
	@SerialName("OAUTH_DESCRIPTION") val oauthDescription: String? = null,
	@SerialName("OAUTH_DISPLAY_NAME") val oauthDisplayName: String? = null,
	@SerialName("OAUTH_PROVIDER") val oauthProvider: OauthProvider? = null,
	@SerialName("OAUTH_SETTINGS_KEY") val oauthSettingsKey: Long? = null,
	@SerialName("OPENID_ISSUER_IDENTIFIER") val openidIssuerIdentifier: String? = null,
	@SerialName("SECRET_ID") val secretId: String? = null,
	@SerialName("SKIP_DOMAIN_VERIFICATION") val skipDomainVerification: SkipDomainVerification? = null,
	@SerialName("SKIP_EMAIL_PHONE_VERIFICATION") val skipEmailPhoneVerification: Boolean? = null
) {
	@Serializable
	enum class OauthProvider(val value: String) {

	/**
	 * Decoding matches the SerialName string; value repeats it for callers needing the raw text.
	 */
	@SerialName("GENERIC_OAUTH") GenericOauth("GENERIC_OAUTH"),
	@SerialName("GOOGLE") Google("GOOGLE");

	}
	@Serializable
	enum class SkipDomainVerification(val value: String) {

	/**
	 * This flag arrives as one-letter strings, whereas SKIP_EMAIL_PHONE_VERIFICATION is a JSON
	 * boolean.
	 */
	@SerialName("F") F("F"),
	@SerialName("T") T("T");

	}
}
