/*
 * Maps four session states to the numbers 0 to 3 through a companion map, with lookups both ways.
 */
package com.beldeto.swdk.model

enum class SessionStatus {
    Normal, Unknown, ResetByPasscode, ResetByCorruptedDatabase;

    /**
     * Reverse lookup, so ResetByPasscode yields 2.
     */
    val value: Int
        get() = sessionMapping.filterValues { it == this }.keys.first()

    companion object {
        val sessionMapping = mapOf(
            0 to Normal,
            1 to Unknown,
            2 to ResetByPasscode,
            3 to ResetByCorruptedDatabase
        )

        fun getByValue(index: Int): SessionStatus {
            // Unmapped numbers such as 7 resolve to ResetByCorruptedDatabase, not Unknown.
            return sessionMapping[index] ?: ResetByCorruptedDatabase
        }

        fun getByValue(index: Long): SessionStatus {
            return getByValue(index.toInt())
        }

    }
}
