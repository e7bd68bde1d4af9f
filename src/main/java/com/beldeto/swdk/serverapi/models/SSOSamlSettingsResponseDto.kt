/*
 * Holds SAML single sign-on settings decoded with kotlinx.serialization, mapping upper-case
 * snake-case JSON keys to properties; each field defaults to null, so a missing key decodes as
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because domains is an Array, the generated equals and hashCode compare it by reference, not by
 * its elements.
 */
@Serializable
data class SSOSamlSettingsResponseDto(
    @SerialName("DOMAINS")
    val domains: Array<String>? = null,
    @SerialName("IDP_URL")
    val idpUrl: String? = null,
    @SerialName("ISSUER_ID")
    val issuerId: String? = null,
    @SerialName("IDP_DESCRIPTION")
    val idpDescription: String? = null,
    @SerialName("IDP_DISPLAY_NAME")
    val idpDisplayName: String? = null,
    @SerialName("IDP_METADATA_CONTENT")
    val idpMetadataContent: String? = null,
    @SerialName("SAML_BY_PASS_ACTIVATE_ACCOUNT")
    val samlByPassActivateAccount: String? = null,
    @SerialName("SAML_SETTINGS_KEY")
    val samlSettingsKey: Long? = null,
)
