/*
 * Maps a JSON list response whose COUNT, DATA and TIME keys fill these fields; any missing key
 * leaves its field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageCommunicationResponseListModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val `data`: Array<MessageCommunicationResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
) {
}
