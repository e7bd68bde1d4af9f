/*
 * Maps server security strings to app security modes; "BIOMETRIC" also maps to
 * PasscodeOrBiometric, and null or unknown values fall back to None.
 */
package com.beldeto.swdk.domain.entities.configuration.enums

enum class AppSecurityType(val value: String) {
    None("NONE"),
    Passcode("PASSCODE"),
    PasscodeOrBiometric("PASSCODE_OR_BIOMETRIC");

    companion object {
        fun get(value: String?) = when (value) {
            "NONE" -> None
            "PASSCODE" -> Passcode
            "BIOMETRIC", "PASSCODE_OR_BIOMETRIC" -> PasscodeOrBiometric
            else -> None
        }
    }
}
