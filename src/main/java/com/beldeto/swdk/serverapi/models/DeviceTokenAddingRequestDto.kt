/*
 * Serializable request body for adding a device token; name, expiry and IP white list all default
 * to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenAddingRequestDto(
    @SerialName("TOKEN_NAME")
    val tokenName: String? = null,

    @SerialName("EXPIRY")
    val expiry: TimestampReq? = null,

    @SerialName("IP_WHITE_LIST")
    val ipWhiteList: Array<String>? = null,
)
