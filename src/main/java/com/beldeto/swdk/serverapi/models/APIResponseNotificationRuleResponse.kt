/*
 * Maps the serialized keys DATA and TIME to a NotificationRuleResponse and a Long, and absent keys
 * default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseNotificationRuleResponse(
    @SerialName("DATA")
    val data: NotificationRuleResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
