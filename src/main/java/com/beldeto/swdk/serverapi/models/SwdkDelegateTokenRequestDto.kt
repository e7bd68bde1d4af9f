/*
 * Holds a delegate-token request as a serializable record whose properties map to upper-case keys
 * such as TOKEN_NAME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input that leaves out any of these keys.
 */
@Serializable
data class SwdkDelegateTokenRequestDto(
    @SerialName("AUTHENTICATION_EXPIRY")
    val authenticationExpiry: Int? = null,
    @SerialName("EXPIRY")
    val expiry: TimestampReq? = null,
    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null,
    @SerialName("TOKEN_NAME")
    val tokenName: String? = null,
    @SerialName("IP_WHITE_LIST")
    val ipWhiteList: Array<String>? = null,
    @SerialName("TAGS")
    val tags:Array<CommonTagInfoDto>? =null

)
