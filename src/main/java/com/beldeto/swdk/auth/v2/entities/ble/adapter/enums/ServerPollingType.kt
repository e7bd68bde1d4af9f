/*
 * Maps integer codes to server polling modes; getByValue returns null for any code not listed,
 * such as 3.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter.enums

/**
 * Type Server Polling
 * */
enum class ServerPollingType(val value: Int) {
    UNKNOWN(-1),
    POLLING_API_DEFAULT(0),
    POLLING_API(1),
    POLLING_MQTT(2);

    companion object {
        fun getByValue(value: Int): ServerPollingType? {
            return ServerPollingType.values().firstOrNull { it.value == value }
        }
    }
}
