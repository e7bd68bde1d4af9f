/*
 * Carries serializable data for adding a sensor condition, with each field nullable, defaulting to
 * null, and mapped to an upper-case key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorACConditionAddingRequest(
    /**
     * Quick name to describe condition
     */
    @SerialName("NAME") val name: String? = null,
    @SerialName("CONDITIONS_DETAIL") val conditionsDetail: Array<KeyValueDto>? = null,
    @SerialName("DESCRIPTION") val description: String? = null,
    @SerialName("READER_KEY") val readerKey: Long? = null,
    /**
     * sensor keys
     */
    @SerialName("SENSORS") val sensors: Array<Long>? = null,
    @SerialName("TARGET_SENSOR_TYPE") val targetSensorType: TargetSensorType? = null
) {
    @Serializable
    enum class TargetSensorType(val value: String){
        /**
         * The encoded text comes from SerialName, not from value, so keep both strings matching
         * when editing.
         */
        @SerialName("LOCAL") Local("LOCAL"),
        @SerialName("REMOTE") Remote("REMOTE")
    }
}
