/*
 * Maps one delegate-token history record from JSON with upper-case keys; each field is nullable
 * and defaults to null, so keys missing from the payload decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SwdkDelegateTokenHistoryResponse(
    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,
    @SerialName("DELEGATE_TOKEN_PROCESS_HISTORY_KEY")
    val delegateTokenProcessHistoryKey: Long? = null,
    @SerialName("ERROR")
    val error: String? = null,
    @SerialName("EXPIRY")
    val expiry: TimestampRes? = null,
    @SerialName("IP_ADDRESS")
    val ipAddress: String? = null,
    @SerialName("STATUS")
    val status: Status? = null,
    @SerialName("USER_INDENTIFIER")
    val userIndentifier: String? = null,
    @SerialName("USER_KEY")
    val userKey: Long? = null,
) {
    /**
     * The SerialName on each constant sets the JSON string it reads and writes, while the value
     * property holds the same string for callers.
     */
    @Serializable
    enum class Status(val value: String) {
        @SerialName("ISSUED")
        Issued("ISSUED"),

        @SerialName("REJECTED")
        Rejected("REJECTED")
    }
}
