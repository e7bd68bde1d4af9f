/*
 * Maps feedback-mode strings to enum constants, and any unrecognized string falls back to Vibrate.
 */
package com.beldeto.swdk.model

enum class AccessFeedbackEnum(val value: String) {
    Silent("SILENT"),
    Vibrate("VIBRATE"),
    VibrationAndSound("BUZZER_AND_VIBRATE");

    companion object {
        /**
         * The match is exact and case-sensitive, so "silent" yields Vibrate.
         */
        fun get(value: String): AccessFeedbackEnum = when (value) {
            "SILENT" -> Silent
            "BUZZER_AND_VIBRATE" -> VibrationAndSound
            else -> Vibrate
        }
    }
}
