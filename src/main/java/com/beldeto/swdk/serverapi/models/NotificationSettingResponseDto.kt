/*
 * Holds notification settings read from the server: the request's fields plus the last runtime
 * sent, under matching upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationSettingResponseDto(
    @SerialName("ENABLED_NOTIFICATION")
    val enabledNotification: Boolean? = null,
    @SerialName("LAST_RUNTIME_SENT")
    val lastRuntimeSent: Long? = null,
    @SerialName("NOTIFICATION_EMAILS")
    val notificationEmails: Array<String>? = null,
    @SerialName("WARNING_THRESHOLD")
    val warningThreshold: Int? = null
)
