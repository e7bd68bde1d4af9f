/*
 * Maps integer codes to Wifi connection states; getByValue returns null for codes outside -1..5,
 * for example 6.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter.enums

/**
 * Wifi connection state
 * */
enum class WifiState(val value: Int) {
    UNKNOWN(-1),
    IDLE(0),
    CONNECTING(1),
    CONNECTED(2),
    DISCONNECTING(3),
    DISCONNECTED(4),
    RECONNECTING(5);

    companion object {
        fun getByValue(value: Int): WifiState? {
            return WifiState.values().firstOrNull { it.value == value }
        }
    }
}
