/*
 * Lists feedback choices for credential authentication, from silent to buzzer with vibration.
 */
package com.beldeto.swdk.domain.entities.configuration.enums

enum class CredentialAuthenticationFeedback {
    Silent,
    Vibration,
    BuzzerAndVibration
}
