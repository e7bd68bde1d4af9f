/*
 * Holds one sensor condition record decoded by kotlinx.serialization from upper-case JSON keys;
 * every field is nullable and defaults to null, so absent keys decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Array fields take part in the generated equals and hashCode by identity, not by content.
 */
@Serializable
data class SensorACConditionResponse(

    @SerialName(value = "NAME")
    val name: String? = null,

    @SerialName(value = "CONDITIONS_DETAIL")
    val conditionsDetail: Array<KeyValueDto>? = null,

    @SerialName(value = "CONDITION_SETTING_KEY")
    val conditionSettingKey: Long? = null,

    @SerialName(value = "DESCRIPTION")
    val description: String? = null,

    @SerialName(value = "LINKED_POLICIES")
    val linkedPolicies: Array<SensorACPolicySummaryDto>? = null,

    @SerialName(value = "READER_KEY")
    val readerKey: Long? = null,

    @SerialName(value = "SENSORS")
    val sensors: Array<Long>? = null,

    @SerialName(value = "TARGET_SENSOR_TYPE")
    val targetSensorType: TargetSensorType? = null,
) {
    /**
     * Decoding matches the JSON string through SerialName, while value repeats that text for use
     * outside serialization.
     */
    @Serializable
    enum class TargetSensorType(val value: String) {

        @SerialName(value = "LOCAL")
        Local("LOCAL"),

        @SerialName(value = "REMOTE")
        Remote("REMOTE"),
    }
}
