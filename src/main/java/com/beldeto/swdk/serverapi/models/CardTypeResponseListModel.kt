/*
 * Maps a server JSON reply with uppercase COUNT, DATA and TIME keys into a list of card types.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a reply missing any key still decodes.
 */
@Serializable
data class CardTypeResponseListModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<CardTypeResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
