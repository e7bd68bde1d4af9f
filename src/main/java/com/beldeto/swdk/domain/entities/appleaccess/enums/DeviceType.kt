/*
 * Maps device type strings to constants, ignoring case.
 */
package com.beldeto.swdk.domain.entities.appleaccess.enums

enum class DeviceType(val value: String) {
    AppleWatch("APPLE_WATCH"),
    Ipad("IPAD"),
    Iphone("IPHONE");

    companion object {
        /**
         * Null or unmatched input falls back to Iphone.
         */
        fun getByValue(value: String?): DeviceType = entries.find { it.value.equals(value, ignoreCase = true) }
            ?: Iphone
    }
}
