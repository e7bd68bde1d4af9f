/*
 * Encodes and decodes tag-length-value records: a two-byte big-endian tag, a two-byte big-endian
 * length, then the value bytes.
 */
package com.beldeto.swdk.desfire.internal.utils

internal object TlvUtil {

    fun create(tag: Int, value: ByteArray?): ByteArray {
        return if (value == null) {
            byteArrayOf()
        } else {
            val len = value.size
            // For tag 0x1234 and value AA this yields 12 34 00 01 AA; tags or lengths above 0xFFFF
            // lose their high bits.
            byteArrayOf((tag shr 8).toByte(), tag.toByte()) +
                byteArrayOf((len shr 8).toByte(), len.toByte()) +
                value
        }
    }

    fun parse(tlv: ByteArray): Map<Int, ByteArray> {
        val parsedTags = mutableMapOf<Int, ByteArray>()
        run {
            var i = 0
            while (i < tlv.size) {
                val tag = ((tlv[i].toInt().and(0xFF) shl 8) or (tlv[i + 1].toInt() and 0xFF))
                    val len =
                        (((tlv[i + 2].toInt().and(0xFF)) shl 8) or (tlv[i + 3].toInt() and 0xFF))
                    // A repeated tag overwrites the earlier one, and input that ends inside a
                    // header or a value makes the indexing throw.
                    parsedTags[tag] = tlv.copyOfRange(i + 4, i + 4 + len)
                    i += 4 + len
            }
        }
        return parsedTags
    }
}
