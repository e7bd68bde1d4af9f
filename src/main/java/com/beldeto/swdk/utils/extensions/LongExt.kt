package com.beldeto.swdk.utils.extensions

import kotlinx.datetime.Clock

class LongExt {
    companion object {
        fun Long.tick(count: Int = 0): String {
            return "${Clock.System.now().toEpochMilliseconds().minus(this)} ms | index: $count"
        }

        /**
         * Converts a nullable Long value to a String.
         *
         * If the Long value is null or equal to zero, null is returned.
         * If the Long value is non-null and non-zero, the string representation of the value is returned.
         *
         * @receiver The nullable Long value to convert.
         * @return The string representation of the Long value, or null if the value is null or equal to zero.
         */
        fun Long?.convertToString(): String? {
            val value = this ?: 0L
            return if (value == 0L) null else value.toString()
        }
    }
}
