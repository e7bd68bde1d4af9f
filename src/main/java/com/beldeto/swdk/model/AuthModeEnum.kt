/*
 * Maps authentication-mode strings to enum constants, falling back to Leashing.
 */
package com.beldeto.swdk.model

enum class AuthModeEnum(val value: String) {
    Leashing("LEASHING"),
    Scanning("SCANNING"),
    LeashingAndScanning("LEASHING_AND_SCANNING"),
    Off("OFF");

    companion object {
        /**
         * The match is case-sensitive, so unknown input such as "off" returns Leashing.
         */
        fun get(value: String): AuthModeEnum = when (value) {
            "SCANNING" -> Scanning
            "LEASHING_AND_SCANNING" -> LeashingAndScanning
            "OFF" -> Off
            else -> Leashing
        }
    }
}
