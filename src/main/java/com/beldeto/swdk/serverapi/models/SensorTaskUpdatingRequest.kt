package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so a request can carry only the fields being
 * changed. With kotlinx Json's default settings (encodeDefaults off), fields left at null are not
 * written, and keys go out under the upper-case SerialName, not the property name.
 */
@Serializable
data class SensorTaskUpdatingRequest(

    // Optional field that specify the action of the task. It can be mapped to enum values (CERTS_MANAGEMENT, CHANGE_SENSOR_PROFILE, READER_CHECK, REFRESH_CONFIGURATION, REFRESH_WIFI_CONFIGURATION, RESTART_UNIT, UPDATE_FIRMWARE)
    @SerialName("ACTION_TYPE")
    val actionType: ActionType? = null,

    // Optional field that specify the new name of the task
    @SerialName("NAME")
    val name: String? = null,

    // Optional field that specifies the selected days.
    @SerialName("DAY_SELECTED")
    val daySelected: String? = null,

    // Optional field that specifies the new description of the task.
    @SerialName("DESCRIPTION")
    val description: String? = null,

    // Optional field that specifies the end time of the task.
    @SerialName("END_TIME")
    val endTime: Long? = null,

    // Optional field that specifies the firmware key to update the device to.
    @SerialName("FIRMWARE_KEY_TO_UPDATE")
    val firmwareKeyToUpdate: Long? = null,

    // Optional field that specifies whether to force a poller sync.
    @SerialName("FORCE_SYNC_POLLER")
    val forceSyncPoller: Boolean? = null,

    // Optional field that specifies the e-mails where to notify the task execution.
    @SerialName("NOTIFICATION_EMAILS")
    val notificationEmails: Array<String>? = null,

    // Optional field that specifies the number of failed attempts
    @SerialName("NUMBER_OF_FAILED_ATTEMPTS")
    val numberOfFailedAttempts: Int? = null,

    // Optional field that specifies the number of occurrences of the task.
    @SerialName("NUMBER_OF_OCCURRENCES")
    val numberOfOccurrences: Int? = null,

    // Optional field that specifies the repeat option in days.
    @SerialName("REPEAT_DAYS")
    val repeatDays: Int? = null,

    // Optional field with the Sensor Command
    @SerialName("SENSOR_COMMAND")
    val sensorCommand: String? = null,

    // Optional field that specifies the sensor profile key to be set in the device
    @SerialName("SENSOR_PROFILE_KEY")
    val sensorProfileKey: Long? = null,

    // Optional field that specifies the start time of the task.
    @SerialName("START_TIME")
    val startTime: Long? = null,

    // Optional field that specifies the task update option. It can be mapped to enum values (AUTO_SELECT, FORCE_UPDATE).
    @SerialName("TASK_OPTION")
    val taskOption: TaskOption? = null
) {

    /**
     * Serialization uses the SerialName, not value. The two are kept identical, so renaming one
     * without the other makes value disagree with the string sent on the wire. Decoding an
     * ACTION_TYPE string not listed here throws unless the Json instance is set to coerce or
     * ignore unknown values.
     */
    @Serializable
    enum class ActionType(val value: String) {

        // CERTS_MANAGEMENT -> Certificate Management
        @SerialName("CERTS_MANAGEMENT")
        CertsManagement("CERTS_MANAGEMENT"),

        // CHANGE_SENSOR_PROFILE
        @SerialName("CHANGE_SENSOR_PROFILE")
        ChangeSensorProfile("CHANGE_SENSOR_PROFILE"),

        // READER_CHECK
        @SerialName("READER_CHECK")
        ReaderCheck("READER_CHECK"),

        // REFRESH_CONFIGURATION
        @SerialName("REFRESH_CONFIGURATION")
        RefreshConfiguration("REFRESH_CONFIGURATION"),

        // REFRESH_WIFI_CONFIGURATION
        @SerialName("REFRESH_WIFI_CONFIGURATION")
        RefreshWifiConfiguration("REFRESH_WIFI_CONFIGURATION"),

        // RESTART_UNIT
        @SerialName("RESTART_UNIT")
        RestartUnit("RESTART_UNIT"),

        // UPDATE_FIRMWARE identifies the firmware update task
        @SerialName("UPDATE_FIRMWARE")
        UpdateFirmware("UPDATE_FIRMWARE"),
    }

    /**
     * As with ActionType, the wire name comes from SerialName and must stay equal to value.
     */
    @Serializable
    enum class TaskOption(val value: String){
        // AUTO_SELECT
        @SerialName("AUTO_SELECT")
        AutoSelect("AUTO_SELECT"),

        // FORCE_UPDATE
        @SerialName("FORCE_UPDATE")
        ForceUpdate("FORCE_UPDATE")
    }

}
