/*
 * Three possible results, which byOrdinal restores from an integer position.
 */
package com.beldeto.swdk.domain.entities.event.wallet.enum_

enum class EventResult {
    NONE,
    SUCCESS,
    FAIL;

    companion object {
        fun byOrdinal(value: Int?): EventResult {
            // Null or unmatched values, such as 3 or -1, fall back to NONE.
            return values().find { it.ordinal == value } ?: NONE
        }
    }
}
