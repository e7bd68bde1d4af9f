/*
 * Holds nullable, null-defaulted fields that kotlinx.serialization maps to upper-case keys such as
 * NAME and READER_KEY, so a caller may set any subset.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorACActionAddingRequest(
    @SerialName("NAME") val name: String? = null,
    @SerialName("ACTIONS") val actions: Array<SensorAcActionModel>? = null,
    @SerialName("DESCRIPTION") val description: String? = null,
    @SerialName("READER_KEY") val readerKey: Long? = null,
    @SerialName("SENSORS") val sensors: Array<Long>? = null,
    @SerialName("TARGET_SENSOR_TYPE") val targetSensorType: TargetSensorType? = null,
) {
    @Serializable
    enum class TargetSensorType(val value: String) {
        @SerialName("LOCAL")
        Local("LOCAL"),

        @SerialName("REMOTE")
        Remote("REMOTE"),

    }
}
