/*
 * Serializable list body that maps the upper-case COUNT, DATA and TIME keys, and any absent key
 * decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventReportListResponseModel(
    @SerialName("COUNT") val count: Long? = null,
    @SerialName("DATA") val data: Array<EventReportResponse>? = null,
    @SerialName("TIME") val time: Long? = null,
)
