/*
 * Carries decoded pool management event summaries in DATA, with COUNT and TIME alongside.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let kotlinx.serialization accept payloads where any key is absent.
 */
@Serializable
data class PoolManagementEventResponseListModel(

    @SerialName(value = "COUNT") val count: Long? = null,
    @SerialName(value = "DATA") val data: Array<PoolManagementEventSummaryResponse>? = null,
    @SerialName(value = "TIME") val time: Long? = null,

)
