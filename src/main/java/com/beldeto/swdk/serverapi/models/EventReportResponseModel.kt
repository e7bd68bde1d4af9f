/*
 * Maps a server JSON object's DATA and TIME keys; each field stays null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventReportResponseModel(
    @SerialName("DATA")
    val data: EventReportResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
