/*
 * Request body pairing an optional company key with an accepted or rejected user status.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserAcceptanceRequest(
    @SerialName("COMPANY_KEY") val companyKey: Long? = null,
    @SerialName("USER_STATUS") val userStatus: UserStatus? = null
) {
    /**
     * Each constant serializes as its SerialName text, which its value property repeats.
     */
    @Serializable
    enum class UserStatus(val value: String) {
        @SerialName("ACCEPTED") Accepted("ACCEPTED"),

        @SerialName("REJECTED") Rejected("REJECTED")
    }
}
