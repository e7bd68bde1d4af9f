/*
 * Unsigned views of signed bytes, and big-endian encoding of a UInt into four bytes.
 */
package com.beldeto.swdk.auth.v2.services.utils

class ByteExt {
    companion object {
        /** Unsigned: 0xFF gives 255. */
        fun Byte.asInt(): Int = toInt() and 0xFF

        fun Byte.asLong(): Long = toLong() and 0xFF

        fun Byte.asUShort(): UShort = asInt().toUShort()

        /**
         * This has the same JVM signature as the Byte.asInt extension, so it needs another JVM
         * name; it only delegates.
         */
        @JvmName("asIntOf")
        fun asInt(byte: Byte): Int = byte.asInt()

        /** Big-endian: 0x01020304u gives 01 02 03 04. */
        fun UInt.toBytes(): ByteArray = ByteArray(4) { (this shr (24 - it * 8)).toByte() }

        @JvmName("toBytesOf")
        fun toBytes(value: UInt): ByteArray = value.toBytes()
    }
}
