/*
 * Pairs each organization state with a one-letter code and a display text, which is empty for
 * Normal.
 */
package com.beldeto.swdk.domain.entities.authentication.enums

enum class OrganizationStatus (val value: String) {
    Normal("N"){
        override fun description(): String {
            return ""
        }
    },
    PendingActivation("P"){
        override fun description(): String {
            return "Accept to use"
        }
    };

    abstract fun description(): String
}
