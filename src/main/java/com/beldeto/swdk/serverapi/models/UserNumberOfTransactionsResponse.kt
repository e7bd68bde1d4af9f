/*
 * Decodes one report entry from the JSON keys NUMBER_OF_TRANSACTIONS and REPORT_TIME, and leaves
 * either field null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserNumberOfTransactionsResponse(
    @SerialName("NUMBER_OF_TRANSACTIONS") val numberOfTransactions: Long? = null,
    @SerialName("REPORT_TIME") val reportTime: Long? = null
)
