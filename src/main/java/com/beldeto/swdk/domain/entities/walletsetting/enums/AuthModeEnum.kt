/*
 * Authentication modes paired with string codes; get matches case-sensitively, so null,
 * "LEASHING", "off" or any unknown code all resolve to Leashing.
 */
package com.beldeto.swdk.domain.entities.walletsetting.enums

enum class AuthModeEnum(val value: String) {
    Leashing("LEASHING"),
    Scanning("SCANNING"),
    LeashingAndScanning("LEASHING_AND_SCANNING"),
    Off("OFF");

    companion object {
        fun get(name: String?): AuthModeEnum {
            return when (name) {
                "SCANNING" -> Scanning
                "LEASHING_AND_SCANNING" -> LeashingAndScanning
                "OFF" -> Off
                else -> Leashing
            }
        }
    }
}
