/*
 * Decodes a JSON reply whose DATA key holds a nested summary result; absent keys stay null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardSystemSummaryResponseListModel(
    @SerialName("DATA") val data: ResultListSuccessDTOCardSystemSummaryResponse? = null,
    @SerialName("TIME") val time: Long? = null,
)
