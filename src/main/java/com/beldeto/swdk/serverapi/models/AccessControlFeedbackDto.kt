/*
 * Models a feedback payload that kotlinx.serialization encodes and decodes under upper-case JSON
 * keys, pairing an optional error code with an optional array of per-sensor reports; either key
 * may be absent and then decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccessControlFeedbackDto(
    @SerialName("ERR_CODE")
    val errCode: ErrCode? = null,
    @SerialName("SENSOR_REPORT")
    val sensorReport: Array<AccessControlSensorReportDto>? = null
) {
    @Serializable
    enum class ErrCode(val value: String) {
        @SerialName("AC_ACCESS_POLICY_NOT_FOUND")
        AcAccessPolicyNotFound("AC_ACCESS_POLICY_NOT_FOUND"),
        @SerialName("AC_ACCESS_POLICY_SCHEDULE_ERROR")
        AcAccessPolicyScheduleError("AC_ACCESS_POLICY_SCHEDULE_ERROR"),
        @SerialName("AC_ACCESS_POLICY_VERIFY_ERROR")
        AcAccessPolicyVerifyError("AC_ACCESS_POLICY_VERIFY_ERROR"),
        @SerialName("AC_CREDENTIAL_NOT_FOUND")
        AcCredentialNotFound("AC_CREDENTIAL_NOT_FOUND"),
        @SerialName("AC_DATABASE_NOT_AVAILABLE")
        AcDatabaseNotAvailable("AC_DATABASE_NOT_AVAILABLE"),
        @SerialName("AC_REMOTE_SENSOR_CONNECTION_ERROR")
        AcRemoteSensorConnectionError("AC_REMOTE_SENSOR_CONNECTION_ERROR"),
        @SerialName("AC_SENSOR_INTERNAL_ERROR")
        AcSensorInternalError("AC_SENSOR_INTERNAL_ERROR"),
        @SerialName("AC_SUCCESS")
        AcSuccess("AC_SUCCESS")
    }
}
