/*
 * Holds a card type decoded from JSON with upper-case keys; every field is nullable with a null
 * default, so a missing key decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys come from SerialName, so renaming a property keeps the wire format; Array fields compare by
 * reference in the generated equals.
 */
@Serializable
data class CardTypeResponse(
    @SerialName("CARD_BACKSIDE_U_R_L")
    val cardBacksideURL: String? = null,
    @SerialName("CARD_FORMATS")
    val cardFormats: Array<CardFormatDto>? = null,
    @SerialName("CARD_TYPE_KEY")
    val cardTypeKey: Long? = null,
    @SerialName("CARD_U_R_L")
    val cardURL: String? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("STATUS")
    val status: String? = null,
    @SerialName("SUGGESTION_CARD_BACKSIDE_U_R_L")
    val suggestionCardBacksideURL: Array<String>? = null,
    @SerialName("SUGGESTION_CARD_U_R_L")
    val suggestionCardURL: Array<String>? = null,
    @SerialName("TYPE")
    val type: String? = null,
)
