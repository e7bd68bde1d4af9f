/*
 * Models a request body for updating gateway settings, serialized with kotlinx.serialization under
 * upper-snake-case keys. Every field is nullable and defaults to null, so a request can carry any
 * subset of them; with encodeDefaults off, which is the library default, unset fields are left out
 * of the JSON.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class GatewaySettingsUpdatingRequestDto(
    @SerialName(value = "DESCRIPTION")
    public val description: String? = null,
    @SerialName(value = "NAME")
    public val name: String? = null,
    @SerialName(value = "PROVIDER")
    public val provider: Provider? = null,
    @SerialName(value = "TOPIC_NAME")
    public val topicName: String? = null,
    @SerialName(value = "EVENT_TYPES")
    public val eventTypes: Array<String>? = null,
    @SerialName(value = "GATEWAY_SETTING_KEY")
    public val gatewaySettingKey: Long? = null,
    @SerialName(value = "NOTIFICATION_EMAILS")
    public val notificationEmails: Array<String>? = null,
    @SerialName(value = "TAGS")
    public val tags: Array<CommonTagInfoDto>? = null,
    @SerialName(value = "TIME_FRAMES")
    public val timeFrames: TimeFrames? = null,
) {
    @Serializable
    public enum class Provider(
        public val `value`: String,
    ) {
        @SerialName(value = "AMZ_SNS")
        AmzSns("AMZ_SNS"),
    }

    /**
     * The constants are not declared in order of duration, so ordinal and compareTo do not rank
     * the windows by length.
     */
    @Serializable
    public enum class TimeFrames(
        public val `value`: String,
    ) {
        @SerialName(value = "THE_LAST_15_MINUTES")
        TheLast15Minutes("THE_LAST_15_MINUTES"),
        @SerialName(value = "THE_LAST_1_HOURS")
        TheLast1Hours("THE_LAST_1_HOURS"),
        @SerialName(value = "THE_LAST_24_HOURS")
        TheLast24Hours("THE_LAST_24_HOURS"),
        @SerialName(value = "THE_LAST_2_HOURS")
        TheLast2Hours("THE_LAST_2_HOURS"),
        @SerialName(value = "THE_LAST_30_MINUTES")
        TheLast30Minutes("THE_LAST_30_MINUTES"),
    }
}
