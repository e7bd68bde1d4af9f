package com.beldeto.swdk.auth.v2.service.helper.pacs.utils

import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.extensions.IntExt.Companion.toBinaryString

class Convert {

    companion object {
        /**
         * Reads the string most significant bit first, and any character other than '1' counts as
         * a 0 bit. For example, "101" gives 5 and an empty string gives 0.
         */
        fun toBin(src: String): Long {
            var temp = src
            var `val` = 0L
            while (temp.isNotEmpty()) {
                `val` = `val` * 2
                if (temp[0] == '1') `val` += 1
                temp = temp.substring(1)
            }
            return `val`
        }

        /**
         * Pads with leading zeros up to bits but never truncates. For example, (5, 4) gives
         * "0101", and 0 or a negative number gives a string of bits zeros.
         */
        fun toBinStr(number: Long, bits: Int): String {
            var temp = number
            var rtn = ""
            while (temp > 0) {
                rtn = "" + (temp and 0x01L) + rtn
                temp = temp shr 1
            }
            while (rtn.length < bits) {
                rtn = "0$rtn"
            }
            return rtn
        }

        /**
         * Converts hexadecimal string into binary representation.
         *
         * @param hex String to convert
         * @return Binary representation of the input hex.
         */
        fun toBinStr(hex: String): String {
            // convert each hex into byte array
            val bytes: ByteArray = toHexBytes(hex)

            // create string builder to hold bits
            val sb = StringBuilder()

            // The result is always 8 characters per decoded byte, so "0F" gives 8 bits.
            for (b in bytes) {
                // 8 bits per bytes. Left pad the result to length of 8 if needed.
                val bits = b.toInt().toBinaryString(8)
                sb.append(bits)
            }

            return sb.toString()
        }

        /**
         * Converts hexadecimal to a long number.
         *
         * @param value the input value to be converted
         * @return the corresponding long number of the input hex, or -1 if it is null or not valid hex
         */
        fun toHex(value: String?): Long {
            if (value == null) {
                return -1
            }

            // Case, dashes and spaces are ignored, so "1a-2B" gives 0x1A2B = 6699. An empty string
            // gives 0, not -1.
            var digits = value.uppercase()
            digits = digits.replace("-", "")
            digits = digits.replace(" ", "")

            var `val` = 0L
            while (digits.isNotEmpty()) {
                val `in` = digits[0].code
                // 48..57 are ASCII '0'..'9' and 65..70 are 'A'..'F'. Lowercase is already
                // uppercased at this point.
                if ((`in` !in 48..57) && (`in` !in 65..70)) {
                    return -1
                }
                `val` = `val` * 16
                if (`in` in 48..57) {
                    `val` += `in` - 48
                } else if (`in` in 65..70) {
                    `val` += `in` - 65 + 10
                }
                digits = digits.substring(1)
            }
            return `val`
        }

        /**
         * Converts a string of hex digits to a byte array.
         *
         * @param value the string to convert
         * @return a buffer
         */
        fun toHexBytes(value: String): ByteArray {

            // An empty input returns before any digits are consumed.
            if (value.isEmpty()) return ByteArray(0)

            var digits = value.uppercase()
            digits = digits.replace("-", "")
            digits = digits.replace(" ", "")

            // create the output buffer
            val out = ByteArray((digits.length + 1) / 2)

            // for each pair of hex digits, convert and store
            for (i in out.indices) {
                val pair = digits.take(2)
                // If a pair is not hex, toHex returns -1, and masking turns that into 0xFF.
                out[i] = (toHex(pair) and 0xFF).toByte()
                digits = digits.drop(2)
            }
            return out
        }

        /**
         * Converts a buffer of bytes into a string of hex digits.
         *
         * @param b the bytes to convert
         * @return the string representation of the hex bytes given
         */
        fun toHexStr(b: ByteArray): String {
            return b.toHexString()
        }
    }
}
