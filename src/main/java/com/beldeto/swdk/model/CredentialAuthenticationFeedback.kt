/*
 * Maps an integer feedback setting to one of three values, and any integer with no match falls
 * back to SILENT; it also builds display names.
 */
package com.beldeto.swdk.model

enum class CredentialAuthenticationFeedback(val value: Int) {
    SILENT(0),
    VIBRATION(1),
    BUZZER_AND_VIBRATION(2);

    /**
     * Lowercases the name, then capitalizes the first letter, so BUZZER_AND_VIBRATION becomes
     * Buzzer_and_vibration.
     */
    fun getName(): String = name.lowercase().capitalize()

    companion object {

        fun getById(index: Int): CredentialAuthenticationFeedback {
            val feedbacks = CredentialAuthenticationFeedback.values()
            for (feedback in feedbacks) {
                if (feedback.value == index) {
                    return feedback
                }
            }
            return SILENT
        }
    }
}
