/*
 * Maps a JSON object with upper-case keys to five nullable fields, two Long keys, a name, a status
 * string and a Long time; any key missing from the input leaves its field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorConfTemplateReportResponse(
    @SerialName("LAST_SEE_TIME")
    val lastSeeTime: Long? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("SENSOR_CONF_TEMPLATE_KEY")
    val sensorConfTemplateKey: Long? = null,
    @SerialName("STATUS")
    val status: String? = null,
)
