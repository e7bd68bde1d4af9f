/*
 * Holds one schedule record decoded from a server JSON object with upper snake case keys,
 * including nested policy summaries and a Type enum with six wire values.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object missing any key still decodes
 * and leaves that property null.
 */
@Serializable
data class SensorACScheduleResponse(
    @SerialName(value = "NAME") val name: String? = null,
    @SerialName(value = "TYPE") val type: Type? = null,
    @SerialName(value = "DAY_SELECTED") val daySelected: String? = null,
    @SerialName(value = "DESCRIPTION") val description: String? = null,
    @SerialName(value = "END_TIME") val endTime: Long? = null,
    @SerialName(value = "LINKED_POLICIES") val linkedPolicies: Array<SensorACPolicySummaryDto>? = null,
    @SerialName(value = "READER_KEY") val readerKey: Long? = null,
    @SerialName(value = "SCHEDULE_SETTING_KEY") val scheduleSettingKey: Long? = null,
    @SerialName(value = "START_TIME") val startTime: Long? = null,
    @SerialName(value = "TIMEZONE") val timezone: String? = null
) {
    /**
     * Decoding matches each constant's SerialName, not its value property; under default Json
     * settings, a TYPE string outside these six fails decoding instead of becoming null.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName(value = "ABSOLUTE_DATES") AbsoluteDates("ABSOLUTE_DATES"),

        @SerialName(value = "DAYS_OF_MONTH") DaysOfMonth("DAYS_OF_MONTH"),

        @SerialName(value = "DAYS_OF_WEEK") DaysOfWeek("DAYS_OF_WEEK"),

        @SerialName(value = "DAY_IN_MONTH") DayInMonth("DAY_IN_MONTH"),

        @SerialName(value = "WEEKDAYS") Weekdays("WEEKDAYS"),

        @SerialName(value = "WEEKENDS") Weekends("WEEKENDS");
    }
}
