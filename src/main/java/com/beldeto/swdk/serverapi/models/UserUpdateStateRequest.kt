package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for updating the state of a user.
 * The status is either "T" or "F".
 */
@Serializable
data class UserUpdateStateRequest(
    @SerialName("STATUS")
    val status: Status? = null,
) {
    @Serializable
    enum class Status(val value: String) {
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T"),
    }
}
