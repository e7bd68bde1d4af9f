/*
 * Holds one device token record decoded from JSON with upper-case keys; every field is nullable
 * and defaults to null, so a missing key decodes as null instead of failing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenResponseDto(
    @SerialName("CREATED_DATE")
    val createdDate: TimestampRes? = null,
    @SerialName("STATUS")
    val status: Status? = null,
    @SerialName("TOKEN_KEY")
    val tokenKey: Long? = null,
    @SerialName("TOKEN_NAME")
    val tokenName: String? = null,
    @SerialName("USER_KEY")
    val userKey: Long? = null,
    @SerialName("DOWNLOADED_BY")
    val downloadedBy: String? = null,
    @SerialName("EXPIRY")
    val expiry: TimestampRes? = null,
    @SerialName("IP_WHITE_LIST")
    val ipWhiteList: Array<String>? = null,
    @SerialName("TOKEN_GENERATED")
    val tokenGenerated: String? = null
) {
    /**
     * kotlinx.serialization matches these constants by their names, so the value string plays no
     * part in encoding or decoding.
     */
    @Serializable
    enum class Status(val value: String) {
        E("E"),
        R("R"),
        U("U"),
    }
}
