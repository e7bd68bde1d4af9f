/*
 * Holds a serializable filter for querying notification rules, mapping each property to an
 * upper-snake-case key, with START and LIMIT for paging and ORDER and ORDER_BY for sorting.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a caller sets only the criteria it needs.
 */
@Serializable
data class NotificationRuleFilter(
    @SerialName("ACTION")
    val action: Action? = null,
    @SerialName("ACTIONS")
    val actions: Array<String>? = null,
    @SerialName("LIMIT")
    val limit: Int? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("ORDER")
    val order: String? = null,
    @SerialName("ORDER_BY")
    val orderBy: String? = null,
    @SerialName("START")
    val start: Int? = null
) {
    /**
     * SerialName sets each constant's serialized text, while value keeps that same text readable
     * in code.
     */
    @Serializable
    enum class Action(val value: String) {
        @SerialName("ALL_EVENTS")
        AllEvents("ALL_EVENTS"),

        @SerialName("OPEN_DOOR")
        OpenDoor("OPEN_DOOR"),

        @SerialName("READER_CONNECT_MQTT")
        ReaderConnectMqtt("READER_CONNECT_MQTT"),

        @SerialName("READER_DISCONNECT_MQTT")
        ReaderDisconnectMqtt("READER_DISCONNECT_MQTT")
    }
}
