package com.beldeto.swdk.auth.v2.services.utils

class ByteArrayExt {
    companion object {
        /** True when the first byte is not zero. */
        fun ByteArray.getBool(): Boolean = this[0].toInt() != 0

        /** Big-endian over the whole array (up to 8 bytes). */
        fun ByteArray.getLong(): Long = fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }

        /** Four bytes big-endian from index. */
        fun ByteArray.getUIntAt(index: Int): UInt =
            copyOfRange(index, index + 4).fold(0u) { acc, b -> (acc shl 8) or (b.toUInt() and 0xFFu) }
    }
}
