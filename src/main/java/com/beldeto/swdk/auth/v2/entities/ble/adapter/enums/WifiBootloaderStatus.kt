/*
 * Maps integer codes to bootloader statuses; getByValue returns null for unlisted codes, so -1
 * gives UNKNOWN but 4 gives null.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter.enums

enum class WifiBootloaderStatus(val value: Int) {
    UNKNOWN(-1),
    IDLE(0),
    APPLY_MASTER_FIRMWARE_FILE(1),
    APPLY_STF_FIRMWARE_FILE(2),
    UPDATE_WIFI_FIRMWARE(3);

    companion object { fun getByValue(value: Int): WifiBootloaderStatus? = values().firstOrNull { it.value == value } }
}
