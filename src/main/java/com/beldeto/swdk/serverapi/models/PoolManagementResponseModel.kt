/*
 * Decodes a server response whose uppercase JSON keys COUNT, DATA and TIME become nullable fields,
 * each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PoolManagementResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<PoolManagementSummaryDto>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
