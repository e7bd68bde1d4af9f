/*
 * Holds SAML single sign-on settings for a request as a kotlinx.serialization model, mapping each
 * property to an upper-case JSON key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so any subset of settings can be supplied. Because domains is
 * an Array, the generated equals and hashCode compare that field by reference, not by contents.
 */
@Serializable
data class SSOSamlSettingsRequestDto (

    @SerialName("DOMAINS")
    val domains: kotlin.Array<kotlin.String>? = null,

    @SerialName("IDP_DESCRIPTION")
    val idpDescription: kotlin.String? = null,

    @SerialName("IDP_DISPLAY_NAME")
    val idpDisplayName: kotlin.String? = null,

    @SerialName("IDP_METADATA_CONTENT")
    val idpMetadataContent: kotlin.String? = null,

    @SerialName("IDP_URL")
    val idpUrl: kotlin.String? = null,

    @SerialName("SAML_BY_PASS_ACTIVATE_ACCOUNT")
    val samlByPassActivateAccount: kotlin.String? = null,

    @SerialName("SAML_SETTINGS_KEY")
    val samlSettingsKey: kotlin.Long? = null

)
