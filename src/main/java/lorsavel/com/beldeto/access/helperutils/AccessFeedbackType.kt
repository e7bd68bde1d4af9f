/*
 * Feedback modes whose value equals ordinal: Silent 0, Vibrate 1, Buzzer 2.
 */
package lorsavel.com.beldeto.access.helperutils

enum class AccessFeedbackType { Silent, Vibrate, Buzzer;
    val value: Int = ordinal
}
