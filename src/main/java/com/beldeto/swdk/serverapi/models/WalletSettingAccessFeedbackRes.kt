/*
 * Defines a kotlinx.serialization response body with two optional enum fields, read from
 * ACCESS_FEEDBACK_VALUE and FIELD_PERMISSION; both default to null when the key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletSettingAccessFeedbackRes(
    @SerialName(value = "ACCESS_FEEDBACK_VALUE")
    val accessFeedbackValue: AccessFeedbackValue? = null,
    @SerialName(value = "FIELD_PERMISSION")
    val fieldPermission: FieldPermission? = null
) {
    /**
     * This is a distinct type from the request's nested enum of the same name, so values must be
     * mapped across by constant even though both have the same three constants.
     */
    @Serializable
    enum class AccessFeedbackValue(val value: String) {
        @SerialName(value = "BUZZER_AND_VIBRATE")
        BuzzerAndVibrate("BUZZER_AND_VIBRATE"),

        @SerialName(value = "SILENT")
        Silent("SILENT"),

        @SerialName(value = "VIBRATE")
        Vibrate("VIBRATE")
    }

    /**
     * With default Json settings, a string other than EDITABLE or READONLY makes decoding fail
     * rather than yield null.
     */
    @Serializable
    enum class FieldPermission(val value: String) {
        @SerialName(value = "EDITABLE")
        Editable("EDITABLE"),

        @SerialName(value = "READONLY")
        Readonly("READONLY")
    }
}
