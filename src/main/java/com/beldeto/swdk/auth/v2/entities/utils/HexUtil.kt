/*
 * Converts between hex strings and byte arrays, two hex characters per byte.
 */
package com.beldeto.swdk.auth.v2.entities.utils

internal class HexUtil {
    companion object {
        fun decode(hex: String): ByteArray = (0 until hex.length / 2)
            .map {
                val byteString = hex.substring(0 + it * 2..1 + it * 2)
                // Each pair is parsed in base 16 and then narrowed, so "ff" gives 255, then byte
                // -1. An odd trailing character is dropped.
                val vStr = Integer.parseInt(byteString, 16)
                vStr.toByte()
            }
            .toByteArray()

        /**
         * toUByte keeps a byte such as -1 printing as "ff", and padStart turns 10 into "0a".
         */
        fun encode(data: ByteArray): String = if (data.isEmpty()) "" else data.flatMap { listOf(it) }.joinToString(""){it.toUByte().toString(16).padStart(2, '0') }

    }
}
