/*
 * Envelope pairing a sensor health report with a TIME number.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null.
 */
@Serializable
data class SensorHealthReportResponseModel(
    @SerialName("DATA")
    val data: SensorHealthReportResponse? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
