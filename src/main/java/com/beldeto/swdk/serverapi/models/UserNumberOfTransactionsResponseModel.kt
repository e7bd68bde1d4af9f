/*
 * Wraps a decoded response in which DATA holds the report entries alongside COUNT and TIME, and
 * each of the three is null when its key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserNumberOfTransactionsResponseModel(
    @SerialName("COUNT") val count: Long? = null,
    @SerialName("DATA") val data: Array<UserNumberOfTransactionsResponse>? = null,
    @SerialName("TIME") val time: Long? = null
)
