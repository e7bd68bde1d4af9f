/*
 * Reporting action kinds, each paired with the string that incoming text is matched against.
 */
package com.beldeto.swdk.domain.entities.event.reporting.enums

enum class ActionOpenDoor(val value: String) {
    UNKNOWN("UNKNOWN"),
    OPEN_DOOR("OPEN_DOOR"),
    COMPUTER_LOGIN("COMPUTER_LOGIN"),
    WINDOWS_HELLO("WINDOWS_HELLO"),
    LEASHING_V3_CONFIRM("LEASHING_V3_CONFIRM"),
    /**
     * The string differs from the name, so only GEO_FENCING_ACCESS resolves here.
     */
    GEO_FENCING("GEO_FENCING_ACCESS"),
    BIO_ACCESS("BIO_ACCESS"),
    DEVICE_LOCKING("DEVICE_LOCKING"),
    ;

    companion object {
        /**
         * Matching ignores case; null or unmatched text gives UNKNOWN.
         */
        fun fromString(value: String?): ActionOpenDoor =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
