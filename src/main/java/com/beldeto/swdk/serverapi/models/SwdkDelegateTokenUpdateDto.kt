/*
 * Serializable payload of an optional IP whitelist and tag array, sent under upper-case JSON keys;
 * both default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SwdkDelegateTokenUpdateDto(
    @SerialName("IP_WHITE_LIST")
    val ipWhiteList: Array<String>? = null,
    @SerialName("TAGS")
    val tags: Array<CommonTagInfoDto>? = null,
)
