package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Tabular sensor event report: the rows under `data` together with
 * `count` and `time`. Every field is optional.
 */
@Suppress("PropertyName")
@Serializable
data class SensorEventReportTabularDTOModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<SensorEventReportTabularDto>? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
