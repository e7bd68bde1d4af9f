/*
 * Uppercase hex with zeros added on the left; padding never shortens the text, e.g. 10 gives "0A"
 * and 4096 gives "1000".
 */
package com.beldeto.swdk.auth.v2.entities.extensions

class IntExt {

    companion object {
        fun Int.toHexStr(padding: Int = 2): String {
            return this
                .toString(16)
                .uppercase()
                .padStart(padding, '0')
        }
    }
}
