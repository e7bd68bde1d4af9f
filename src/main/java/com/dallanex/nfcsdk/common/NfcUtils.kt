/*
 * Converts between byte arrays and lowercase hex strings, and joins two byte arrays into one. Both
 * hex parsers read two characters for each byte and size the result as half the string length.
 */
package com.dallanex.nfcsdk.common

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * NFC utility class.
 */
object NfcUtils {

    /**
     * Method to return hex string
     */
    fun byteArrayToHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead of
            // a sign-extended value. A single digit gets a leading zero, so 10 becomes "0a".
            var hexValue = Integer.toHexString(b.toInt() and 0xFF)
            if (hexValue.length % 2 == 1) hexValue = "0$hexValue"
            sb.append(hexValue)
        }
        return sb.toString()
    }

    /**
     * Method to return byte array
     */
    fun hexStringToByteArray(hex: String): ByteArray {
        val byteArray = ByteArray(hex.length / 2)
        var index = 0
        var i = 0
        // Stopping before the last character drops a trailing odd digit, so "abc" gives one byte,
        // 0xab.
        while (i < hex.length - 1) {
            val hexPair = hex.substring(i, i + 2)
            val b = hexPair.toInt(16)
            byteArray[index++] = (b and 0xFF).toByte()
            i += 2
        }
        return byteArray
    }

    /**
     * Method to concat arrays and return Byte array
     */
    fun concatArrays(first: ByteArray?, rest: ByteArray?): ByteArray {
        // A null argument adds nothing, so two nulls give an empty array.
        val byteArray = ByteArrayOutputStream()
        try {
            if (first != null) byteArray.write(first)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            if (rest != null) byteArray.write(rest)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return byteArray.toByteArray()
    }

    /**
     * Method to convert Hex string to byte array
     */
    fun hexStringToByteArray2(hexString: String): ByteArray {
        val b = ByteArray(hexString.length / 2)
        var i = 0
        while (i < hexString.length) {
            val index = i / 2
            // The high digit is shifted four bits left and added to the low digit, so "7f" gives
            // 0x70 + 0x0f = 127.
            val high = (hexString[i].digitToIntOrNull(16) ?: -1) shl 4
            val low = hexString[i + 1].digitToIntOrNull(16)!!
            b[index] = (high + low).toByte()
            i += 2
        }
        return b
    }

}
