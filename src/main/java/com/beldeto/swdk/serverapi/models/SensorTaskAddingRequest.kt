/*
 * Describes the JSON body for adding a sensor task: a serializable data class whose properties map
 * to upper snake case keys through SerialName, plus nested enums for action, schedule and task
 * option. Every property is nullable and defaults to null, so callers set only the fields a given
 * task needs.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization's default encodeDefaults off, properties left at null are not
 * written. Because notificationEmails is an Array, the generated equals and hashCode compare it by
 * reference, so two requests holding equal email lists are unequal unless they share the same
 * array.
 */
@Serializable
data class SensorTaskAddingRequest(
    @SerialName("ACTION_TYPE") val actionType: ActionType? = null,
    @SerialName("NAME") val name: String? = null,
    @SerialName("SCHEDULED_TYPE") val scheduledType: ScheduledType? = null,
    @SerialName("DAY_SELECTED") val daySelected: String? = null,
    @SerialName("DESCRIPTION") val description: String? = null,
    @SerialName("END_TIME") val endTime: Long? = null,
    @SerialName("FILTER_PARAMS") val filterParams: SensorTaskFilterParams? = null,
    @SerialName("FIRMWARE_KEY_TO_UPDATE") val firmwareKeyToUpdate: Long? = null,
    @SerialName("FORCE_SYNC_POLLER") val forceSyncPoller: Boolean? = null,
    @SerialName("NOTIFICATION_EMAILS") val notificationEmails: Array<String>? = null,
    @SerialName("NUMBER_OF_FAILED_ATTEMPTS") val numberOfFailedAttempts: Int? = null,
    @SerialName("NUMBER_OF_OCCURRENCES") val numberOfOccurrences: Int? = null,
    @SerialName("REPEAT_DAYS") val repeatDays: Int? = null,
    @SerialName("SENSOR_COMMAND") val sensorCommand: String? = null,
    @SerialName("SENSOR_PROFILE_KEY") val sensorProfileKey: Long? = null,
    @SerialName("START_TIME") val startTime: Long? = null,
    @SerialName("TASK_OPTION") val taskOption: TaskOption? = null,
) {
    /**
     * The SerialName annotation decides the JSON text, not the value property, so keep both in
     * step when adding a constant.
     */
    @Serializable
    enum class ActionType(val value: String) {
        @SerialName("CERTS_MANAGEMENT")
        CertsManagement("CERTS_MANAGEMENT"),

        @SerialName("CHANGE_SENSOR_PROFILE")
        ChangeSensorProfile("CHANGE_SENSOR_PROFILE"),

        @SerialName("READER_CHECK")
        ReaderCheck("READER_CHECK"),

        @SerialName("REFRESH_CONFIGURATION")
        RefreshConfiguration("REFRESH_CONFIGURATION"),

        @SerialName("REFRESH_WIFI_CONFIGURATION")
        RefreshWifiConfiguration("REFRESH_WIFI_CONFIGURATION"),

        @SerialName("RESTART_UNIT")
        RestartUnit("RESTART_UNIT"),

        @SerialName("UPDATE_FIRMWARE")
        UpdateFirmware("UPDATE_FIRMWARE"),
    }

    /**
     * Under default Json settings, decoding a string outside these three names throws a
     * SerializationException.
     */
    @Serializable
    enum class ScheduledType(val value: String) {
        @SerialName("DAILY")
        Daily("DAILY"),

        @SerialName("DAYS_OF_WEEK")
        DaysOfWeek("DAYS_OF_WEEK"),

        @SerialName("PERFORM_NOW")
        PerformNow("PERFORM_NOW"),
    }

    /**
     * The same SerialName rule as ActionType applies here.
     */
    @Serializable
    enum class TaskOption(val value: String) {
        @SerialName("AUTO_SELECT")
        AutoSelect("AUTO_SELECT"),

        @SerialName("FORCE_UPDATE")
        ForceUpdate("FORCE_UPDATE"),
    }
}
