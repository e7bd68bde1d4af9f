/*
 * Decodes a list reply whose DATA key holds DesfireBuildingSystemSummaryResponse entries,
 * alongside COUNT and TIME; each field stays null when its key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListTrustedIssuerSystemResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<DesfireBuildingSystemSummaryResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
