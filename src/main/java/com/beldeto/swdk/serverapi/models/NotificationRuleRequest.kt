/*
 * Describes a notification rule as a serializable request body whose properties map to upper-case
 * wire keys. Every property is nullable and defaults to null, so a caller sets only the fields it
 * needs.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values used to initially create a rule and receive notifications.
 */
@Serializable
public data class NotificationRuleRequest(
    @SerialName("ACTION")
    val action: Action? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("ACTIONS")
    val actions: Array<String>? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("END_MS")
    val endMs: Long? = null,
    @SerialName("READER_KEYS")
    val readerKeys: Array<Long>? = null,
    @SerialName("START_MS")
    val startMs: Long? = null,
    @SerialName("TIME_FRAME_LATEST")
    val timeFrameLatest: Long? = null,
    @SerialName("USER_KEYS")
    val userKeys: Array<Long>? = null
) {
    /**
     * The SerialName on each constant sets its serialized form, while value carries the same text
     * for code that needs the string directly.
     */
    @Serializable
    public enum class Action(
        public val `value`: String,
    ) {
        @SerialName("ALL_EVENTS")
        AllEvents("ALL_EVENTS"),
        @SerialName("OPEN_DOOR")
        OpenDoor("OPEN_DOOR"),
        @SerialName("READER_CONNECT_MQTT")
        ReaderConnectMqtt("READER_CONNECT_MQTT"),
        @SerialName("READER_DISCONNECT_MQTT")
        ReaderDisconnectMqtt("READER_DISCONNECT_MQTT"),
    }

    /**
     * An empty companion gives extension functions a receiver on NotificationRuleRequest itself.
     */
    public companion object
}
