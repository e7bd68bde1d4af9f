/*
 * Holds a notification rule decoded from server JSON, mapping upper-case keys to nullable
 * properties and ACTION onto a fixed enum.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a key missing from the JSON decodes to null rather than
 * raising an error.
 */
@Serializable
data class NotificationRuleResponse(
    @SerialName("ACTION") val action: Action? = null,
    @SerialName("NAME") val name: String? = null,
    @SerialName("ACTIONS") val actions: Array<String>? = null,
    @SerialName("COMPANY_KEY") val companyKey: Long? = null,
    @SerialName("DESCRIPTION") val description: String? = null,
    @SerialName("DEVICES") val devices: Array<DeviceInfoDto>? = null,
    @SerialName("END_MS") val endMs: Long? = null,
    @SerialName("NOTIFICATION_RULE_KEY") val notificationRuleKey: Long? = null,
    @SerialName("READERS") val readers: Array<ReaderDto>? = null,
    @SerialName("START_MS") val startMs: Long? = null,
    @SerialName("TIME_FRAME_LATEST") val timeFrameLatest: Long? = null,
    @SerialName("USERS") val users: Array<UserDto>? = null,
    @SerialName("USER_KEY") val userKey: Long? = null
) {
    /**
     * SerialName sets each constant's JSON text and value repeats it for use in code; with default
     * Json settings, an ACTION string not listed here fails decoding.
     */
    @Serializable
    enum class Action(val value: String) {
        @SerialName("ALL_EVENTS") AllEvents("ALL_EVENTS"),
        @SerialName("OPEN_DOOR") OpenDoor("OPEN_DOOR"),
        @SerialName("READER_CONNECT_MQTT") ReaderConnectMqtt("READER_CONNECT_MQTT"),
        @SerialName("READER_DISCONNECT_MQTT") ReaderDisconnectMqtt("READER_DISCONNECT_MQTT");
    }
}
