/*
 * Access channel used in reports, each with its text code.
 */
package com.beldeto.swdk.domain.entities.event.reporting

enum class ReportDeviceAccess(val value: String) {
    UNKNOWN("UNKNOWN"),
    BLE("PHONE_BLE"),
    HCE("DF_HCE");

    companion object {
        /**
         * Case-insensitive: "phone_ble" gives BLE; null or unmatched text gives UNKNOWN.
         */
        fun from(value: String?) = entries.find { it.value.equals(value, true) } ?: UNKNOWN
    }
}
