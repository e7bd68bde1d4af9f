/*
 * Maps card kinds to numeric codes and to the text names that describe them, with lookups by
 * either.
 */
package com.beldeto.swdk.auth.v2.entities.enums

enum class CardType(val value: Int, val variants: Set<String>? = null) {
    PIV(1, variants = setOf("PKI")),
    Desfire(2),
    MifareClassic1k(3, variants = setOf("MIFARE Classic 1k", "MIFARE Classic EV1 1K")),
    MifareClassic4k(4, variants = setOf("MIFARE Classic 4k", "MIFARE Classic EV1 4K")),
    /**
     * The codes do not follow declaration order: 16k is 13 and 256 bytes is 12, so ordinal cannot
     * stand in for value.
     */
    MifareClassic16k(13, variants = setOf("MIFARE Classic 16k")),
    MifareClassic256bytes(12, variants = setOf("MIFARE Classic 256 bytes")),
    SabreManagement(5),
    Lf(6),
    FidoU2fHid(7),
    Bootloader(8),
    SelfEnrollment(9),
    SafeProx(10),
    ExtenderLf(11);

    companion object {
        /**
         * A null argument never matches, so get(null) returns null, while get(4) returns
         * MifareClassic4k.
         */
        fun get(value: Int?): CardType? {
            values().forEach {
                if (value != null && it.value == value) return it
            }
            return null
        }

        /**
         * Matching is exact and case-sensitive against each variants set, and constants without
         * variants never match; for example, get("PKI") gives PIV and get("pki") gives null.
         */
        fun get(type: String?): CardType? {
            values().forEach {
                if (it.variants?.contains(type) == true) return it
            }
            return null
        }
    }
}
