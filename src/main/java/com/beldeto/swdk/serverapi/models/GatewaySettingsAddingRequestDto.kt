/*
 * Models the JSON body for adding gateway settings, mapping each property to an upper-case wire
 * key through @SerialName; every field is nullable and defaults to null, so callers set only the
 * fields they need.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because this is a data class with Array fields, equals and hashCode compare those arrays by
 * reference, not by their contents.
 */
@Serializable
data class GatewaySettingsAddingRequestDto(
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("PROVIDER")
    val provider: Provider? = null,
    @SerialName("TOPIC_NAME")
    val topicName: String? = null,
    @SerialName("EVENT_TYPES")
    val eventTypes: Array<String>? = null,
    @SerialName("NOTIFICATION_EMAILS")
    val notificationEmails: Array<String>? = null,
    @SerialName("TAGS")
    val tags: Array<CommonTagInfoDto>? = null,
    @SerialName("TIME_FRAMES")
    val timeFrames : TimeFrames? = null
) {
    /**
     * AmzSns is the only provider offered here.
     */
    @Serializable
    enum class Provider(val value: String) {
        @SerialName("AMZ_SNS")
        AmzSns("AMZ_SNS")
    }

    @Serializable
    enum class TimeFrames(val value: String) {
        @SerialName("THE_LAST_15_MINUTES")
        TheLast15Minutes("THE_LAST_15_MINUTES"),
        @SerialName("THE_LAST_1_HOURS")
        TheLast1Hours("THE_LAST_1_HOURS"),
        @SerialName("THE_LAST_24_HOURS")
        TheLast24Hours("THE_LAST_24_HOURS"),
        @SerialName("THE_LAST_2_HOURS")
        TheLast2Hours("THE_LAST_2_HOURS"),
        @SerialName("THE_LAST_30_MINUTES")
        TheLast30Minutes("THE_LAST_30_MINUTES"),

        }
}
