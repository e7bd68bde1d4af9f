/*
 * Defines six configuration tags whose integer values run 0 through 5 in declaration order.
 */
package com.beldeto.swdk.auth.v2.service.consts

enum class ConfigTag(val value: Int) {
    TAG_EXTENDER_READER_MAC(0),
    TAG_EXTENDER_READER_KEY(1),
    TAG_RELAY_KEYPAD_FORMAT(2),
    TAG_RELAY_KEYPAD_MAX_DAYS_STORE(3),
    TAG_RELAY_OPEN_DOOR_DATA(4),
    TAG_RELAY_PIN_INFO(5)
}
