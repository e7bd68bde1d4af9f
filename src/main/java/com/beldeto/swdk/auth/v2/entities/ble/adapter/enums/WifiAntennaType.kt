/*
 * Maps integer codes to antenna types; getByValue returns null, not UNKNOWN, for unlisted codes.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter.enums

enum class WifiAntennaType(val value: Int) {
    UNKNOWN(-1),
    INTERNAL(0),
    EXTERNAL(1);

    companion object { fun getByValue(value: Int): WifiAntennaType? = values().firstOrNull { it.value == value } }
}
