/*
 * Decodes a server reply holding an upper-case-keyed count, an array of SensorACScheduleResponse
 * entries and a time.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so absent keys still decode.
 */
@Serializable
data class SensorACScheduleListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<SensorACScheduleResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
