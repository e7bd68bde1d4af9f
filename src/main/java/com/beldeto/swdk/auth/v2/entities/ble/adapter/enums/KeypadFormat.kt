/*
 * Pairs each keypad format with an integer code and finds the format that matches a given code.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter.enums

enum class KeypadFormat(val value: Int) {
    /**
     * No keypad format.
     */
    NONE(0x00),

    WAVELYNX(0x01),

    DORADO(0x02),

    /**
     * Standard keypad format.
     */
    STANDARD(0x03);

    companion object {
        /**
         * Searches the entries in order and returns null when no entry has the given code.
         */
        fun getByValue(value: Int): KeypadFormat? {
            return entries.find { it.value == value }
        }
    }
}
