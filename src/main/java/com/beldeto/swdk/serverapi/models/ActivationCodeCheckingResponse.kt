/*
 * Holds the decoded reply to an activation-code check as a kotlinx.serialization model whose
 * properties map to upper-case JSON keys through SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the JSON decodes as null rather than
 * failing.
 */
@Serializable
data class ActivationCodeCheckingResponse(
    @SerialName("ACTIVATE_ONE_TIME")
    val activateOneTime: Boolean? = null,
    @SerialName("AUTHENTICATION_METHODS")
    val authenticationMethods: Array<String>? = null,
    @SerialName("INFO")
    val info: OtherAccountInfoModel? = null,
    @SerialName("SSO_IS_SUPPORT")
    val ssoIsSupport: Boolean? = null,
    @SerialName("USERNAME")
    val username: String? = null,
    @SerialName("IDP_META")
    val idpMeta: IdpMetaModel? = null,
    @SerialName("OAUTH_SETTINGS")
    val oauthSettings: OauthSettingModel? = null,
)
