/*
 * Lists LED colours with their integer codes: off through white use 0 to 7, and 0xffff marks an
 * unknown colour.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = LedColorSerializer::class)
enum class LedColor(val valueEnum: Int) {
    LED_COLOR_UNKNOWN(0xffff),
    LED_OFF(0x00),
    LED_RED(0x01),
    LED_GREEN(0x02),
    LED_YELLOW(0x03),
    LED_BLUE(0x04),
    LED_PURPLE(0x05),
    LED_CYAN(0x06),
    LED_WHITE(0x07);
}
