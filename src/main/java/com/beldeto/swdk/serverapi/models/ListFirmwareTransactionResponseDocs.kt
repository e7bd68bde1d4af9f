/*
 * Wraps a firmware transaction result list under the DATA key with a TIME value; either key
 * missing from the input decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListFirmwareTransactionResponseDocs(
    @SerialName("DATA")
    val data: ResultListSuccessDTOFirmwareTransactionResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
