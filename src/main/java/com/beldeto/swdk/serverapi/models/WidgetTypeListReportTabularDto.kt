/*
 * Describes one row of a tabular report for kotlinx.serialization, mapping each property to an
 * upper-case JSON key through SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts rows that omit any key.
 */
@Serializable
data class WidgetTypeListReportTabularDto(
    @SerialName("EVENT_DATA") val eventData: Map<String, Long>? = null,
    @SerialName("LOCATION") val location: String? = null,
    @SerialName("LOCATION_INSTALLED") val locationInstalled: String? = null,
    @SerialName("SENSOR_KEY") val sensorKey: Long? = null,
    @SerialName("SENSOR_NAME") val sensorName: String? = null,
    @SerialName("USERNAME") val username: String? = null,
    @SerialName("USER_KEY") val userKey: Long? = null
)
