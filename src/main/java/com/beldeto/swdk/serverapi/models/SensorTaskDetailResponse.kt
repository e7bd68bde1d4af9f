/*
 * Models one sensor task detail decoded by kotlinx.serialization from a JSON object with
 * upper-case keys, and every property defaults to null, so a key that is absent decodes to null
 * rather than failing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorTaskDetailResponse(

    @SerialName("ATTEMPT_TO_UPDATE") val attemptToUpdate: Int? = null,
    @SerialName("LAST_COMMAND_RESPONSE") val lastCommandResponse: String? = null,
    @SerialName("LAST_RESPONSE_AT") val lastResponseAt: Long? = null,
    @SerialName("LAST_SCHEDULED_DATE") val lastScheduledDate: Long? = null,
    @SerialName("READER_KEY") val readerKey: Long? = null,
    @SerialName("READER_LAST_CONFIG_DATETIME") val readerLastConfigDatetime: Long? = null,
    @SerialName("SENSOR_TASK_DETAIL_KEY") val sensorTaskDetailKey: Long? = null,
    @SerialName("SENSOR_TASK_KEY") val sensorTaskKey: Long? = null,
    @SerialName("STATE") val state: State? = null

    ) {

    /**
     * Values: APPLIED,FAILED,PENDING
     */
    @Serializable
    enum class State(val value: String) {
        /**
         * The SerialName sets the string read and written on the wire, and the value property
         * holds the same text for code that needs it directly.
         */
        @SerialName("APPLIED") Applied("APPLIED"),
        @SerialName("FAILED") Failed("FAILED"),
        @SerialName("PENDING") Pending("PENDING"),

    }
}
