package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/***
 * Entity listing which returned by the retrieving process.
 */
@Serializable
data class AccessRuleRetrievingResponseListModel (
    @SerialName("COUNT")
    val count : Long? = null,
    @SerialName("DATA")
    val data : Array<AccessRuleRetrievingResponse>? = null,
    @SerialName("TIME")
    val time : Long? = null
)
