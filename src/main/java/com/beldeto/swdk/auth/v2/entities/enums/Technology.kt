/*
 * Maps card technologies to numeric codes and type strings; both companion lookups return null
 * when nothing matches, and only PCSC has variants, so only "PKI" resolves by string.
 */
package com.beldeto.swdk.auth.v2.entities.enums

enum class Technology(val value: Int, val variants: Set<String>? = null) {
    PCSC(0, setOf("PKI")), Mifare(1), Type4(2);

    companion object {
        operator fun get(value: Int?): Technology? =
            values().firstOrNull { it.value == value }

        operator fun get(type: String): Technology? =
            values().firstOrNull { it.variants?.contains(type) == true }
    }
}
