/*
 * Carries one eco badge record as JSON, mapping upper-snake-case keys to nullable fields that
 * default to null when a key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EcoBadgeDto (
    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,

    @SerialName("ECO_BADGE_KEY")
    val ecoBadgeKey: Long? = null,

    @SerialName("ECO_BADGE_SERIAL_NUMBER")
    val ecoBadgeSerialNumber: String? = null,

    @SerialName("STATUS")
    val status: Status? = null,

    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null
) {
    /**
     * Each constant is written to and read from JSON by its SerialName, which matches its value
     * string.
     */
    @Serializable
    enum class Status(val value: String) {
        @SerialName("ISSUED")
        Issued("ISSUED"),
        @SerialName("PENDING")
        Pending("PENDING");
    }
}
