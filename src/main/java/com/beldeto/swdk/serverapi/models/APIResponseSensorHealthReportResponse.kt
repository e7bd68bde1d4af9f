/*
 * Serializable envelope that pairs an optional sensor health report, under the "DATA" key, with an
 * optional numeric "TIME" value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so JSON without either key still decodes.
 */
@Serializable
public data class APIResponseSensorHealthReportResponse(
    @SerialName(value = "DATA")
    val data: SensorHealthReportResponse? = null,
    @SerialName(value = "TIME")
    val time: Long? = null,
)
