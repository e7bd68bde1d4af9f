package com.beldeto.swdk.auth.v2.service.helper.pacs.utils

class StringUtils {

    companion object {
        /**
         * Null in gives null out. A negative start counts back from the end, so ("ABCDE", -2)
         * gives "DE".
         */
        fun substring(str: String?, start: Int): String? {
            if (str == null) {
                return null
            }
            val fixedStart = if (start < 0) str.length + start else start // remember start is negative

            // a start before the beginning yields the whole string, one past the end an empty one
            return if (fixedStart < 0) {
                str.substring(0)
            } else if (fixedStart > str.length) {
                ""
            } else {
                str.substring(fixedStart)
            }
        }
    }
}
