/*
 * Describes a schedule-update request for a sensor's access-control settings, serialized with
 * kotlinx.serialization under upper-case JSON keys. Every property is nullable and defaults to
 * null, so under the library's default Json settings (encodeDefaults off) an unset field is left
 * out of the output.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorACScheduleUpdateRequest(
    @SerialName("NAME") val name: String? = null,
    @SerialName("TYPE") val type: Type? = null,
    @SerialName("DAY_SELECTED") val daySelected: String? = null,
    @SerialName("DESCRIPTION") val description: String? = null,
    @SerialName("END_TIME") val endTime: Long? = null,
    @SerialName("READER_KEY") val readerKey: Long? = null,
    @SerialName("SCHEDULE_SETTING_KEY") val scheduleSettingKey: Long? = null,
    @SerialName("START_TIME") val startTime: Long? = null,
    @SerialName("TIMEZONE") val timezone: String? = null
) {
    /**
     * Each constant's SerialName sets its JSON text, and value repeats that same text so code can
     * read it without the serializer.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName("ABSOLUTE_DATES") AbsoluteDates("ABSOLUTE_DATES"),
        @SerialName("DAYS_OF_MONTH") DaysOfMonth("DAYS_OF_MONTH"),
        @SerialName("DAYS_OF_WEEK") DaysOfWeek("DAYS_OF_WEEK"),
        @SerialName("DAY_IN_MONTH") DayInMonth("DAY_IN_MONTH"),
        @SerialName("WEEKDAYS") Weekdays("WEEKDAYS"),
        @SerialName("WEEKENDS") Weekends("WEEKENDS")
    }
}
