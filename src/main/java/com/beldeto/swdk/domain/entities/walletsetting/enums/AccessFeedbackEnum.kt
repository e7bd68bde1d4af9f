/*
 * Feedback modes with their string codes; get matches codes exactly, by case, and null, "VIBRATE"
 * or any unknown code gives Vibrate.
 */
package com.beldeto.swdk.domain.entities.walletsetting.enums

enum class AccessFeedbackEnum(val value: String) {
    Silent("SILENT"),
    Vibrate("VIBRATE"),
    VibrationAndSound("BUZZER_AND_VIBRATE");

    companion object {
        fun get(name: String?): AccessFeedbackEnum {
            return when (name) {
                "SILENT" -> Silent
                "BUZZER_AND_VIBRATE" -> VibrationAndSound
                else -> Vibrate
            }
        }
    }
}
