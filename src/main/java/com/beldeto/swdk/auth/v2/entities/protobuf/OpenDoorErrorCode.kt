/*
 * Door-open error codes, each tied to the integer that OpenDoorErrorCodeSerializer writes to the
 * wire in place of the enum's ordinal.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = OpenDoorErrorCodeSerializer::class)
enum class OpenDoorErrorCode(val valueEnum: Int) {
    /**
     * The serializer returns UNKNOWN, at 0, for negative codes.
     */
    UNKNOWN(0),
    TIMEOUT(1),
    WRONG_KEY(2),
    INVALID_DATA(3),
    INVALID_CREDENTIAL(4),
    EXECUTE_ERROR(5),
    AC_ERROR(6),

    AC_DATABASE_NOT_AVAILABLE(7),
    AC_CREDENTIAL_NOT_FOUND(8),
    AC_ACCESS_POLICY_NOT_FOUND(9),
    AC_ACCESS_POLICY_SCHEDULE_ERROR(10),
    AC_REMOTE_SENSOR_CONNECTION_ERROR(11),
    AC_ACCESS_POLICY_VERIFY_ERROR(12),
    AC_REMOTE_SENSOR_SECURITY_ERROR(13)

    ;

}
