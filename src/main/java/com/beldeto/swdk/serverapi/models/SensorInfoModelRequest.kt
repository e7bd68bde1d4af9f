/*
 * Request body carrying an optional sensor key and name under upper-case serialized field names; a
 * field left absent decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorInfoModelRequest(

    @SerialName("SENSOR_KEY")
    val sensorKey: Long? = null,

    @SerialName("SENSOR_NAME")
    val sensorName: String? = null

)
