/*
 * Maps Wi-Fi authentication kinds to integer codes and converts them from the protobuf
 * WifiAuthenMode.
 */
package com.beldeto.swdk.domain.entities.sensor.enums

import com.beldeto.swdk.auth.v2.entities.protobuf.WifiAuthenMode

enum class WifiType(val value: Int) {
    Unset(-1),
    Wpa2Personal(0),
    Wpa2Enterprise(1),
    None(2);

    companion object {
        /**
         * Unknown codes such as 7 return Unset.
         */
        fun convertFrom(value: Int): WifiType {
            return values().firstOrNull {
                it.value == value
            } ?: Unset
        }

        fun fromProto(type: WifiAuthenMode?): WifiType {
            // Only the open and WPA2 Enterprise modes map directly; null and every other mode
            // become Wpa2Personal, so this never returns Unset.
            return when (type) {
                WifiAuthenMode.WIFI_AUTH_OPEN -> None
                WifiAuthenMode.WIFI_AUTH_WPA2_ENTERPRISE -> Wpa2Enterprise
                else -> Wpa2Personal
            }
        }
    }
}
