/*
 * Request body for updating a sensor AC action, mapped to upper-case JSON keys by
 * kotlinx.serialization; every property defaults to null, so a Json instance with default settings
 * leaves unset fields out.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorACActionUpdateRequest(
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("ACTIONS")
    val actions: Array<SensorAcActionModel>? = null,
    @SerialName("ACTION_SETTING_KEY")
    val actionSettingKey: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("SENSORS")
    val sensors: Array<Long>? = null,
    @SerialName("TARGET_SENSOR_TYPE")
    val targetSensorType: TargetSensorType? = null
) {
    @Serializable
    enum class TargetSensorType(val value: String) {
        /**
         * The SerialName annotation, not the value property, decides what text is written and
         * accepted on the wire.
         */
        @SerialName(value = "LOCAL")
        Local("LOCAL"),

        @SerialName(value = "REMOTE")
        Remote("REMOTE")
    }
}
