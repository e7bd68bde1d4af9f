/*
 * Decodes one sensor's entry from JSON with uppercase keys; each field defaults to null, so
 * missing keys still decode.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorUsedResponse (
    @SerialName("NUMBER_OF_TRANSACTIONS")
    val numberOfTransactions: Long? = null,

    @SerialName("SENSOR_KEY")
    val sensorKey: Long? = null,

    @SerialName("SENSOR_NAME")
    val sensorName: String? = null
)
