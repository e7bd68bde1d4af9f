/*
 * Holds integer tag codes as compile-time constants in a companion object, so callers reach them
 * as SensorTag.TAG_X without an instance.
 */
package com.beldeto.swdk.auth.v2.service.consts

class SensorTag {
    companion object {
        /**
         * Negative, so it differs from every other code here, all of which are zero or above.
         */
        const val TAG_INVALID: Int = -1
        const val TAG_VERSION: Int = 0
        const val TAG_CHIP_TYPE: Int = 1
        /**
         * No constant uses 2; numbering resumes at 3.
         */
        const val TAG_TX_POWER: Int = 3
        const val TAG_BOOT_VERSION: Int = 4
        const val TAG_STM_VERSION: Int = 5
        const val TAG_STM_CHIP_TYPE: Int = 6
        const val TAG_STM_BOOT_VERSION: Int = 7
        const val TAG_READER_VERSION: Int = 8
        const val TAG_READER_SERIAL: Int = 9
        const val TAG_ACTIVATION_RANGE: Int = 10
        const val TAG_VCC: Int = 11
        const val TAG_BAT_LEVEL: Int = 12
        const val TAG_ANTI_PASSBACK: Int = 13
        /**
         * Codes 14 through 17 are skipped.
         */
        const val TAG_LEASHING_ENABLE :Int = 18
        const val TAG_TAP_IN_OUT_DISTANCE :Int = 19
        const val TAG_EXTENDER_MAC_LIST: Int = 20
        const val TAG_RELAY_KEYPAD_INFO :Int = 21
        const val TAG_MIFARE_SECTORS :Int = 22
        const val TAG_PUSH_TO_OPEN :Int = 23
        const val TAG_ESP_VERSION :Int = 24
        const val TAG_ESP_BOOT_VERSION :Int = 25
        const val TAG_WIFI_SSID :Int = 26
        const val TAG_WIFI_SEC_MODE :Int = 27
        const val TAG_WIFI_STATE :Int = 28
        const val TAG_WIFI_ANTENNA :Int = 29
        const val TAG_CONFIGURATION_TIME: Int = 30
        /**
         * Declaration order leaves numeric order here: 71 to 73 come before 64 to 69, and no
         * constant uses 68 or 70.
         */
        const val TAG_WIFI_CONNECT_INFO: Int = 71
        const val TAG_PERIPHERAL_ID: Int = 72
        const val TAG_V2_WIFI_INFO: Int = 73
        const val TAG_WIFI_DISCONNECT_REASON: Int = 64
        const val TAG_WIFI_SERVER_CONN_STATE: Int = 65
        const val TAG_WIFI_SERVER_POLLING_TYPE: Int = 66
        const val TAG_RMODULE_OUTPUT: Int = 67
        const val TAG_WIFI_MANUFACTURE_INFO: Int = 69
        /**
         * The last block runs 80 to 82, above every other code.
         */
        const val TAG_DEVICE_ID: Int = 80
        const val TAG_FIRMWARE_INFO: Int = 81
        const val TAG_WIFI_BOOTLOADER_STATUS: Int = 82
    }
}
