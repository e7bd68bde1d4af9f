/*
 * Adds Int conversions to bytes and strings, placed in a companion object so callers import them
 * as members.
 */
package com.beldeto.swdk.utils.extensions

import com.beldeto.swdk.auth.v2.entities.extensions.IntExt.Companion.toHexStr
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.shex
import com.beldeto.swdk.auth.v2.services.utils.StringExt

class IntExt {

    companion object {
        /**
         * Convert an Int to a 4-byte ByteArray presentation. F.e.: 0x12345678 -> [0x78, 0x56, 0x34, 0x12]
         *
         * @return a ByteArray with a size of 4.
         */
        fun Int.toBytes(): ByteArray {
            // Least significant byte first; toByte keeps only the low 8 bits of each shift.
            return byteArrayOf(
                toByte(),
                (ushr(8)).toByte(),
                (ushr(16)).toByte(),
                (ushr(24)).toByte()
            )
        }

        fun Int.toBinaryString(length: Int): String {
            // Only the low byte is rendered, so 0x1FF gives 11111111; length pads on the left and
            // never truncates.
            return (this and 0xFF).toString(2).uppercase().padStart(length, '0')
        }

        fun Int.toHex(padding: Int = 2): String {
            return toHexStr(padding)
        }

        fun Int.toByteArray(isReverse: Boolean = false): ByteArray {
            return if (isReverse)
                // isReverse only flips the order of the bytes parsed from the hex text.
                StringExt.hexStringToByteArray(hexString = this.shex).reversedArray()
            else
                StringExt.hexStringToByteArray(hexString = this.shex)
        }

    }
}
