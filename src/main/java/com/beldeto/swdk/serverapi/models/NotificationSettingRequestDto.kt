/*
 * Carries notification settings to the server as a serializable request, each nullable field bound
 * to an upper-case JSON key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let a caller leave any setting unset.
 */
@Serializable
data class NotificationSettingRequestDto(
    @SerialName("ENABLED_NOTIFICATION")
    val enabledNotification: Boolean? = null,
    @SerialName("NOTIFICATION_EMAILS")
    val notificationEmails: Array<String>? = null,
    @SerialName("WARNING_THRESHOLD")
    val warningThreshold: Int? = null
)
