package com.beldeto.swdk.auth.v2.services.utils

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv

/**
 * Reader TLVs: one tag byte, one length byte, then the value.
 */
class TlvHelper {
    companion object {
        /** Every TLV from the start; a repeated tag keeps the last one. */
        fun parseTlv(data: ByteArray): Map<Int, Tlv> {
            val map = mutableMapOf<Int, Tlv>()
            var offset = 0
            while (offset + 2 <= data.size) {
                val tlv = parseTlv(data, offset) ?: break
                map[tlv.tag] = tlv
                offset += 2 + tlv.length
            }
            return map
        }

        /** The TLV at offset, or null when the data ends before its value does. */
        fun parseTlv(data: ByteArray?, offset: Int): Tlv? {
            if (data == null || offset + 2 > data.size) return null
            val length = data[offset + 1].toInt() and 0xFF
            if (offset + 2 + length > data.size) return null
            return Tlv(data[offset].toInt() and 0xFF, length, offset + 2, data)
        }
    }
}
