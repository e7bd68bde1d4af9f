/*
 * Holds shared constants for configuration building: hex command frames, a base service UUID,
 * string keys naming configuration kinds, and one default advertising payload.
 */
package com.beldeto.swdk.firmware.configuration.builder

import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray

internal class Sticker {
    companion object {
        const val ERR_BYTE = 0xFF

        const val BLE_NAME_WRITE = "FF300000"
        const val BLE_BEACON_HEADER = "FF22560008"
        const val BLE_BEACON_FOOTER = "000000"
        const val BLE_MANUFACTURE_DATA_SERIAL_HEADER = "FF21560008"
        const val BLE_WRITE_KEYPAD_CONFIG = "FF540000"
        const val BLE_REBOOT = "FF250000081111222233334444"

        const val BASE_SERVICE_UUID = "fb280000-c491-405c-a910-869997153a4f"

        const val UPDATE_LED_INFO = "control_led"
        const val WRITE_DESFIRE = "write_desfire"
        const val WRITE_APPLE_VAS = "write_apple_vas"
        const val WRITE_SAM_KEY_APDU = "write_sam_key_apdu"
        const val WRITE_SAM_APDU_CONFIG = "write_sam_apdu_config"
        const val WRITE_WIFI_PROFILE = "write_wifi_profile"
        const val WRITE_ECO_BADGE_DATA = "write_eco_badge"

        /**
         * This is a val rather than a const because the hex text is converted to a byte array when
         * the companion object initializes, so every reader gets the same array instance.
         */
        val DEFAULT_BACKGROUND_IOS_ADV_DATA = "FF4C000100000000000000000000000000000000".hexStringToByteArray()
    }
}
