/*
 * Serializable holder for one optional Long under the key SENSOR_CONF_COMMAND_KEY; a missing key
 * decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorConfCommandKeyRequest(
    @SerialName("SENSOR_CONF_COMMAND_KEY")
    val sensorConfCommandKey: Long? = null
)
