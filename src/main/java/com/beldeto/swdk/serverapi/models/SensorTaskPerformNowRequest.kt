/*
 * Request body holding a single sensor task key, serialized as SENSOR_TASK_KEY.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorTaskPerformNowRequest(
    @SerialName("SENSOR_TASK_KEY") val sensorTaskKey: Long? = null,
)
