/*
 * Holds one card format record read from or written to JSON through kotlinx.serialization, mapping
 * upper-case underscore keys to camelCase properties. Every property is nullable and defaults to
 * null, so a key missing from the input decodes to null instead of failing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only index lacks a SerialName, so its JSON key is its own property name, index.
 */
@Serializable
data class CardFormatDto(
    @SerialName("CARD_BACKSIDE_U_R_L")
    val cardBacksideURL: String? = null,
    @SerialName("CARD_FORMAT_KEY")
    val cardFormatKey: Long? = null,
    @SerialName("CARD_RANGE")
    val cardRange: String? = null,
    @SerialName("CARD_TYPE_KEY")
    val cardTypeKey: Long? = null,
    @SerialName("CARD_U_R_L")
    val cardURL: String? = null,
    @SerialName("DISPLAY_INDEX")
    val displayIndex: Int? = null,
    @SerialName("EXTENSION")
    val extension: String? = null,
    @SerialName("FACILITY")
    val facility: String? = null,
    @SerialName("MODIFIED")
    val modified: Long? = null,
    @SerialName("MODIFIER")
    val modifier: String? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("STATUS")
    val status: String? = null,
    @SerialName("TYPE")
    val type: String? = null,
    @SerialName("VERSION")
    val version: Int? = null,
    val index: Int? = null
)
