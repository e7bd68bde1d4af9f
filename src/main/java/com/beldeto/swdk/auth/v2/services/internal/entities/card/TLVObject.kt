/*
 * Reads a tag, a length and a data position from a byte buffer, then copies or compares that data.
 * The offsets always point into the buffer given to readTagLen or set, so later calls must use
 * that same buffer.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

internal class TLVObject {

    private var m_bTag = 0.toByte()        // tag from the TLV object
    var m_sDataOffset = 0.toShort()    // offset of data in buffer
    var m_sDataLen = 0.toShort()    // length of data in buffer


    fun readTagLen(
        buf: ByteArray,
        offset: Short,
        len: Short
    ) {
        // The tag sits at offset and the length octet at offset+1. Example: 53 82 01 00 gives
        // length 256 with data at offset+4. 53 81 90 gives 144 at offset+3. 53 05 gives 5 at
        // offset+2.
        var fieldOffset = offset + 1
        m_bTag = buf[offset.toInt()]
        val lengthOctet = buf[fieldOffset]
        val dataOffset: Int
        if (lengthOctet == 0x82.toByte()) {
            // two length bytes follow
            fieldOffset++
            m_sDataLen = Util.getShort(buf, fieldOffset.toShort())
            dataOffset = fieldOffset + 2
        } else {
            if (lengthOctet == 0x81.toByte()) {
                // one length byte follows
                fieldOffset++
            }
            m_sDataLen = (buf[fieldOffset].toInt() and 0xFF).toShort()
            dataOffset = fieldOffset + 1
        }
        m_sDataOffset = dataOffset.toShort()
    }

    /**
     * src should be the buffer the offsets came from. The return value is the number of bytes
     * copied.
     */
    fun copyTo(src: ByteArray?, dst: ByteArray?, sDstOffset: Short): Short {
        Util.arrayCopyNonAtomic(src, m_sDataOffset, dst, sDstOffset, m_sDataLen)
        return m_sDataLen
    }

    fun compare(buf0: ByteArray, offset: Short, buf1: ByteArray): Boolean {
        // Returns true when the bytes differ, because arrayCompare gives 0 only on a match.
        return Util.arrayCompare(buf0, offset, buf1, m_sDataOffset, m_sDataLen) != 0.toByte()
    }

    /**
     * Being an operator with the value last, it is called as tlv[tag, len] = offset.
     */
    operator fun set(bTag: Byte, sDataLen: Short, sDataOffset: Short) {
        m_bTag = bTag
        m_sDataLen = sDataLen
        m_sDataOffset = sDataOffset
    }
}
