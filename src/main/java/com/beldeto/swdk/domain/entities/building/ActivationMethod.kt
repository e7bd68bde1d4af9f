/*
 * Maps activation-method strings to enum values and says whether a method allows biometrics, a
 * passcode, or both.
 */
package com.beldeto.swdk.domain.entities.building

enum class ActivationMethod(
    val value: String,
) {
    None("NONE"),
    Passcode("PASSCODE"),
    Biometric("BIOMETRIC"),
    PasscodeOrBiometric("PASSCODE_OR_BIOMETRIC");

    fun hasBio(): Boolean = this == Biometric || this == PasscodeOrBiometric
    fun hasPasscode(): Boolean = this == Passcode || this == PasscodeOrBiometric

    companion object {
        /**
         * Needs an exact uppercase match, so null, other casing or unknown text all give None.
         */
        fun get(value: String?): ActivationMethod = when (value) {
            PasscodeOrBiometric.value -> PasscodeOrBiometric
            Biometric.value -> Biometric
            Passcode.value -> Passcode
            else -> None
        }
    }
}
