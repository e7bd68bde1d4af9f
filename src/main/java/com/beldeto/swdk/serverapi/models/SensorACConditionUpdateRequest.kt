/*
 * Defines a serializable request body for updating a sensor condition, mapping each property to an
 * uppercase JSON key. Every field is nullable and defaults to null, so a request can be built with
 * any subset of them.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorACConditionUpdateRequest(

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("CONDITIONS_DETAIL")
    val conditionsDetail: Array<KeyValueDto>? = null,

    @SerialName("CONDITION_SETTING_KEY")
    val conditionSettingKey: Long? = null,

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

    enum class TargetSensorType (val value: String) {
        /**
         * SerialName sets the JSON text of each constant, and value holds the same string for use
         * outside serialization.
         */
        @SerialName("LOCAL") Local("LOCAL"),
        @SerialName("REMOTE") Remote("REMOTE");
    }

}
