/*
 * Models a four-part dotted version whose parts may each be null, parses it from text and formats
 * it back, and maps the revision part to a chip type.
 */
package com.beldeto.swdk.auth.v2.entities.sensor

import com.beldeto.swdk.auth.v2.entities.enums.ChipType

data class Version(
        val major: Int? = null,
        val minor: Int? = null,
        val build: Int? = null,
        val revision: Int? = null
) {

    companion object {
        private fun convertToInt(data: String?) = try {
            data?.toInt()
        } catch (ex: Exception) {
            null
        }

        fun fromString(data: String): Version? {
            val splitRes = data.split(".")
            // Exactly four dot-separated parts are required, so "1.2.3" and "1.2.3.4.5" give null;
            // a non-numeric part becomes a null field instead, so "1.x.3.4" gives a null minor.
            if (splitRes.size != 4) return null

            val major = convertToInt(splitRes[0])
            val minor = convertToInt(splitRes[1])
            val build = convertToInt(splitRes[2])
            val revision = convertToInt(splitRes[3])
            return Version(major, minor, build, revision)
        }
    }

    fun getChipType(): ChipType {
        // Revision holds the chip type's value. Null, -1 or an unlisted value means unknown.
        return when (revision) {
            null, -1 -> ChipType.UNKNOWN
            else -> ChipType.getByValue(revision) ?: ChipType.UNKNOWN
        }
    }

    override fun toString(): String {
        val majorStr = major?.toString() ?: ""
        val minorStr = minor?.toString() ?: ""
        val buildStr = build?.toString() ?: ""
        val revisionStr = revision?.toString() ?: ""

        // Null parts print as empty, so Version(1, null, 3, 4) prints "1..3.4", which fromString
        // reads back to the same value.
        return "$majorStr.$minorStr.$buildStr.$revisionStr"
    }
}
