/*
 * Pairs a sensor health report result list with a Long time under the JSON keys DATA and TIME;
 * both default to null when the key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListSensorHealthReportResponse(

    @SerialName(value = "DATA")
    val data: ResultListSuccessDTOSensorHealthReportResponse? = null,

    @SerialName(value = "TIME")
    val time: Long? = null

)
