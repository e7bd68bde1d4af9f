/*
 * Defines a kotlinx.serialization request body holding one optional enum field, written under the
 * key ACCESS_FEEDBACK_VALUE; the field defaults to null, so JSON without that key still decodes.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletSettingAccessFeedbackReq(
    @SerialName(value = "ACCESS_FEEDBACK_VALUE")
    val accessFeedbackValue: AccessFeedbackValue? = null
) {
    /**
     * Each constant's SerialName sets its JSON text, and the value property repeats that same
     * string.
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
}
