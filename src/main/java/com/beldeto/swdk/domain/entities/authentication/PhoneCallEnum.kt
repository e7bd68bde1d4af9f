/*
 * Lists phone call states, each paired with a lowercase text value.
 */
package com.beldeto.swdk.domain.entities.authentication

enum class PhoneCallEnum(val value: String) {
    Unknown("unknown"),

    Completed("completed"),
    InProgress("in_progress"),

    Queued("queued"),

    Ringing("ringing"),

    Busy("busy"),

    Failed("failed"),

    NoAnswer("no_answer"),

    DeclinedAnswer("declined_answer");

    companion object {
        /**
         * Lowercases the input before matching, so "BUSY" gives Busy; null or unmatched input
         * gives Unknown.
         */
        fun get(value: String? = null): PhoneCallEnum {
            return entries.firstOrNull { it.value == value?.lowercase() } ?: Unknown
        }
    }
}
