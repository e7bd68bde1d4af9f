/*
 * Maps each authentication mode to the int that WifiAuthenModeSerializer writes.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with=WifiAuthenModeSerializer::class)
enum class WifiAuthenMode(val valueEnum:Int){
    /**
     * Any unlisted int decodes to null, because the last entry is 8, not 65535.
     */
    WIFI_AUTH_MAX(65535),
    WIFI_AUTH_OPEN(1),
    WIFI_AUTH_WEP(2),
    WIFI_AUTH_WPA_PSK(3),
    WIFI_AUTH_WPA2_PSK(4),
    WIFI_AUTH_WPA_WPA2_PSK(5),
    WIFI_AUTH_WPA2_ENTERPRISE(6),
    WIFI_AUTH_WPA3_PSK(7),
    WIFI_AUTH_WPA2_WPA3_PSK(8),
    ;
}
