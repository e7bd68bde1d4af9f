/*
 * Maps server JSON keys COUNT, DATA and TIME to fields; any key missing from the input leaves its
 * field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventSummaryListModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val `data`: Array<EventSummaryResponseDto>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
