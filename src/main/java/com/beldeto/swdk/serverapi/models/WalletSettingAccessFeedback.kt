/*
 * Models access feedback settings as a serializable object with two optional enum fields, each
 * decoded from an upper-case JSON string and left null when its key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Access feedback
 */
@Serializable
data class WalletSettingAccessFeedback (
    @SerialName("ACCESS_FEEDBACK_VALUE") val accessFeedbackValue: AccessFeedbackValue? = null,
    @SerialName("FIELD_PERMISSION") val fieldPermission: FieldPermission? = null
) {

    /**
     * Each constant also keeps its wire string in value, matching its SerialName, so code can read
     * it without a serializer.
     */
    @Serializable
    enum class AccessFeedbackValue(val value: String) {
        @SerialName("BUZZER_AND_VIBRATE") BuzzerAndVibrate("BUZZER_AND_VIBRATE"),
        @SerialName("SILENT") Silent("SILENT"),
        @SerialName("VIBRATE") Vibrate("VIBRATE");
    }

    @Serializable
    enum class FieldPermission(val value: String) {
        @SerialName("EDITABLE") Editable("EDITABLE"),
        @SerialName("READONLY") Readonly("READONLY");
    }

}
