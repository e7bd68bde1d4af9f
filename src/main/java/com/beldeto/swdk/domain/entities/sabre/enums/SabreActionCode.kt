/*
 * Action codes, each paired with its uppercase string, with a lookup from string back to code.
 */
package com.beldeto.swdk.domain.entities.sabre.enums

enum class SabreActionCode (val value: String?) {
    None    ("NONE"),
    Reboot  ("REBOOT"),
    Skip    ("SKIP");
    companion object {
        /**
         * Matching is exact and case-sensitive, so "reboot", null or any unknown string yields
         * None.
         */
        fun get(name:String?): SabreActionCode {
            return when (name) {
                "REBOOT" -> Reboot
                "SKIP" -> Skip
                else -> None
            }
        }
    }
}
