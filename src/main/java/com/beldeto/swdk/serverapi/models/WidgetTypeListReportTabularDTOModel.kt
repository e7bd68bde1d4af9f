/*
 * Wraps a tabular result: a count, an array of row objects and a time value, each read from an
 * upper-case key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three fields may be null, and a missing key decodes to null.
 */
@Serializable
data class WidgetTypeListReportTabularDTOModel(
    @SerialName("COUNT")
    val count: Long? = null,

    @SerialName("DATA")
    val data: Array<WidgetTypeListReportTabularDto>? = null,

    @SerialName("TIME")
    val time: Long? = null
)
