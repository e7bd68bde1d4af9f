/*
 * Holds an optional OAuth provider read from the OAUTH_PROVIDER key, null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OauthSettingModel(
    @SerialName("OAUTH_PROVIDER")
    val oauthProvider: OauthProvider? = null
) {
    /**
     * Each constant's serial name equals its value string.
     */
    @Serializable
    enum class OauthProvider(val value: String) {
        @SerialName("GENERIC_OAUTH")
        GenericOauth("GENERIC_OAUTH"),
        @SerialName("GOOGLE")
        Google("GOOGLE")
    }
}
