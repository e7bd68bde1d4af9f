/*
 * Describes a sensor access-control action as decoded by kotlinx.serialization, with each property
 * bound to an uppercase JSON key. Every field is nullable and defaults to null, so a payload that
 * omits a key still decodes.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorACActionResponse(
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("ACTIONS")
    val actions: Array<SensorAcActionModel>? = null,
    @SerialName("ACTION_SETTING_KEY")
    val actionSettingKey: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("LINKED_POLICIES")
    val linkedPolicies: Array<SensorACPolicySummaryDto>? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("SENSORS")
    val sensors: Array<Long>? = null,
    @SerialName("TARGET_SENSOR_TYPE")
    val targetSensorType: TargetSensorType? = null,
) {
    @Serializable
    enum class TargetSensorType(val value: String) {
        @SerialName("LOCAL")
        Local("LOCAL"),

        @SerialName("REMOTE")
        Remote("REMOTE"),
    }
}
