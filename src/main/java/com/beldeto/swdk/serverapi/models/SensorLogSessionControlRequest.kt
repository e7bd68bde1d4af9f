/*
 * Serializable request pairing a reader key with a Start or Stop session action; either field may
 * be left null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorLogSessionControlRequest(
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("SENSOR_LOG_SESSION_ACTION")
    val sensorLogSessionAction: SensorLogSessionAction? = null
) {
    /**
     * Each constant's SerialName equals its value string, so keep the two in step when adding
     * actions.
     */
    @Serializable
    enum class SensorLogSessionAction(val value: String) {
        @SerialName("START")
        Start("START"),
        @SerialName("STOP")
        Stop("STOP")

    }
}
