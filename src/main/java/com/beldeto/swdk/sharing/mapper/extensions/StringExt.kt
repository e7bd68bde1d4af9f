package com.beldeto.swdk.sharing.mapper.extensions

@Suppress("Unused")
class StringExt {
    @Suppress("Unused")
    companion object {
        /**
         * Only an exact "T" gives true, and null, "F", "t" or any other text give false, so this
         * reads back what Boolean.toStr writes.
         */
        fun String?.toBool(): Boolean {
            return this == "T"
        }

        fun String?.toDoubleOrZero(): Double {
            if (this != null) {
                val valueDouble = this.toDoubleOrNull()
                if (valueDouble != null) return valueDouble
            }

            return 0.0
        }

        fun String?.asListLong(): List<Long> {

            if (this == null) return listOf()

            // Splitting "#1#x#2#" yields empty pieces at both ends plus "x", and toLongOrNull
            // drops all three, giving [1, 2].
            val strSplit = this.split("#")
            val items = mutableListOf<Long>()

            for (value in strSplit) {
                value.toLongOrNull()?.let {
                    items.add(it)
                }
            }

            return items
        }

        /**
         * The ends get a # too, so [1, 2] becomes "#1#2#", the form asListLong reads back, and an
         * empty list becomes "##".
         */
        fun List<Number>.asSeparatedString(): String {
            return this.joinToString(prefix = "#", separator = "#", postfix = "#")
        }
    }
}
