/*
 * Maps account state strings, such as "suspended-OTP", to enum constants regardless of case.
 */
package com.beldeto.swdk.domain.entities.appleaccess.enums

enum class State(val value: String) {
    Active("active"),
    Cancelled("cancelled"),
    Suspended("suspended"),
    SuspendedOtp("suspended-OTP"),
    Unknown("unknown"),
    Unlinked("unlinked");

    companion object {
        /**
         * Null or unknown strings return Active, not Unknown.
         */
        fun getByValue(value: String?): State = entries.find { it.value.equals(value, ignoreCase = true) }
            ?: Active
    }
}
