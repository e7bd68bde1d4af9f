/*
 * Holds one transaction-count statistic, decoded by kotlinx.serialization from the upper-case JSON
 * keys given in SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a JSON object missing any key still decodes; equality compares
 * the Array field by reference.
 */
@Serializable
data class UserTransactionStatisticResponse(
    @SerialName("EVENT_TYPES")
    val eventTypes: Array<String>? = null,
    @SerialName("NUMBER_OF_TRANSACTIONS")
    val numberOfTransactions: Long? = null,
    @SerialName("PERIOD_TIME")
    val periodTime: PeriodTimeDto? = null,
    @SerialName("PRIOR_NUMBER_OF_TRANSACTIONS")
    val priorNumberOfTransactions: Long? = null
)
