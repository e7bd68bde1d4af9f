/*
 * Holds a working-time record exchanged with the server as JSON, with upper-case snake-case keys
 * mapped through kotlinx.serialization; every field is nullable and defaults to null, so keys
 * absent from a payload decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkingTimeDto (
    @SerialName("TYPE")
    val type: Type? = null,

    @SerialName("ALLOW_BYPASS_CHECKING")
    val allowBypassChecking: Boolean? = null,

    @SerialName("DAY_SELECTED")
    val daySelected: String? = null,

    @SerialName("DUE_DATE")
    val dueDate: Long? = null,

    @SerialName("END_TIME")
    val endTime: Long? = null,

    @SerialName("START_DATE")
    val startDate: Long? = null,

    @SerialName("START_TIME")
    val startTime: Long? = null,

    @SerialName("TIMEZONE")
    val timezone: String? = null,

    @SerialName("USER_KEY")
    val userKey: Long? = null,

    @SerialName("WORKING_TIME_KEY")
    val workingTimeKey: Long? = null
) {
    @Serializable
    enum class Type(val value: String) {
        /**
         * The only constant; SerialName sets its JSON text, which here equals value.
         */
        @SerialName("DAYS_OF_WEEK") DaysOfWeek("DAYS_OF_WEEK");
    }
}
