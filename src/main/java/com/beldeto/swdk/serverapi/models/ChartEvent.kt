/*
 * Serializable pairing of an event type with a transaction count, each bound to an upper-case wire
 * key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChartEvent(
    @SerialName("EVENT_TYPE")
    val eventType: String? = null,
    @SerialName("NUMBER_OF_TRANSACTIONS")
    val numberOfTransactions: Long? = null
)
