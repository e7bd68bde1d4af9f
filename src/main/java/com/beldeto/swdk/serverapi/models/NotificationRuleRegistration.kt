/*
 * Serializable model pairing a notification rule key with an enable or disable status, both
 * nullable and defaulting to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable()
data class NotificationRuleRegistration (
    @SerialName("NOTIFICATION_RULE_KEY")
    val notificationRuleKey: Long? = null,

    @SerialName("STATUS")
    val status: Status? = null
) {
    @Serializable
    enum class Status(val value: String) {
        /**
         * Each constant's serial name equals its value string, so encoded text and value match.
         */
        @SerialName("DISABLE")
        Disable("DISABLE"),

        @SerialName("ENABLE")
        Enable("ENABLE")
    }
}
