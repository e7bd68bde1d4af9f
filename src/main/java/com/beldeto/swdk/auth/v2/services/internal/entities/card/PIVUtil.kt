/*
 * Provides helpers that write, size and parse BER-TLV lengths inside byte buffers using Short
 * offsets, and that scan sibling records for a tag, plus two environment queries. libCheckSetLen
 * and libGetEncodedLenLen agree on length byte counts, while libGetLenOffset and
 * libGetTagLenOffset decode lengths into a TLVObject.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class PIVUtil {

    companion object{
        /**
         * Always reports a contact interface, so the contactless rejection in validateObjAcc never
         * applies.
         */
        fun libIsContactless() = false

        /**
         * Writes a length at sBufOffset and returns the next offset; the 0x82 form returns
         * whatever Util.setShort returns. Example: 200 writes 0x81 0xC8 and returns sBufOffset+2.
         */
        fun libCheckSetLen(abBuf: ByteArray, sBufOffset: Short, sDataLen: Short): Short{
            var sBufOffsetLoc: Short = sBufOffset
            if (sDataLen > 0xFF) {
                abBuf[(sBufOffsetLoc++).toInt()] = 0x82.toByte();
                sBufOffsetLoc = Util.setShort(abBuf, sBufOffsetLoc, sDataLen);
            } else if (sDataLen > 0x7F) {
                abBuf[(sBufOffsetLoc++).toInt()] = 0x81.toByte();
                abBuf[(sBufOffsetLoc++).toInt()] = sDataLen.toByte();
            } else {
                abBuf[(sBufOffsetLoc++).toInt()] = sDataLen.toByte();
            }
            return sBufOffsetLoc;
        }

        /**
         * Example: 100 gives 1, 200 gives 2 and 300 gives 3, matching the byte counts that
         * libCheckSetLen writes.
         */
        fun libGetEncodedLenLen(dataLen: Short): Short{
            var length: Short = 1

            // Long form needs extra length bytes
            if (dataLen > 127) {
                length++
            }

            if (dataLen > 255) {
                length++
            }

            return length
        }

        /**
         * A 0x82 marker means a two-byte length read through Util.getShort. A 0x81 marker is
         * skipped before one unsigned byte is read. Any other byte is the length itself. Example:
         * 0x81 0xC8 at offset 10 stores data offset 12 and length 200.
         */
        internal fun libGetLenOffset(abBuf: ByteArray, sBufOffset: Short, current: TLVObject){

            var bLocLen: Short
            var sLenOffsetLoc: Int = sBufOffset.toInt()
            if (abBuf[sLenOffsetLoc] == 0x82.toByte()) {
                sLenOffsetLoc++
                bLocLen = Util.getShort(abBuf, sLenOffsetLoc.toShort())
                sLenOffsetLoc++
                sLenOffsetLoc++
            } else {
                if(abBuf[sLenOffsetLoc] == 0x81.toByte()){
                    sLenOffsetLoc++;
                }
                bLocLen = abBuf[sLenOffsetLoc++].toUByte().toShort()
            }

            current.m_sDataOffset = sLenOffsetLoc.toShort()
            current.m_sDataLen = bLocLen
        }

        /**
         * Returns the maximum allowed output size for an APDU.
         */
        fun libGetMaxAPDUOutSize(): Short{
            val outBlockSize = APDU.outBlockSize
            // Example: an outBlockSize of 261 is clamped to 254.
            return if(outBlockSize > 0xFE) 0xFE.toShort() else outBlockSize
        }

        internal fun libGetTagLenOffset(bTag: Byte, abBuf: ByteArray, sBufOffset: Short, sDataLen: Short, current: TLVObject?): Boolean{
            var loc = sBufOffset.toInt()
            var bTagLoc: Byte;
            var sDataLenloc = sDataLen;
            var sLenOffsetLoc: Short;
            // The end offset is fixed before the loop because sDataLenloc is reused for each
            // record's own length.
            var sEndBuf = (sDataLenloc + loc).toShort()

            while (loc < sEndBuf) {
                bTagLoc = abBuf[loc++]
                // In this branch loc still points at the length marker, so the value starts at
                // loc+2. In the other branch loc is advanced first, so loc-1 is the length byte.
                if (abBuf[loc] == 0x81.toByte()) {
                    sDataLenloc = abBuf[loc + 1].toUByte().toShort()
                    sLenOffsetLoc = (loc + 2).toShort()
                } else {
                    loc++
                    if (abBuf[loc - 1] == 0x82.toByte()) {
                        sDataLenloc = Util.getShort(abBuf, loc.toShort())
                        sLenOffsetLoc = (loc + 2).toShort()
                    } else {
                        sDataLenloc = abBuf[loc - 1].toUByte().toShort()
                        sLenOffsetLoc = loc.toShort()
                    }
                }

                if (bTagLoc == bTag) {
                    if(current != null){
                        current.set(bTag, sDataLenloc, sLenOffsetLoc);
                    }
                    return true
                } else {
                    // When the tag does not match, the scan skips over the value to the next
                    // record's tag byte. If the tag is never found, it returns false once the
                    // range is used up.
                    loc = sLenOffsetLoc.toInt()
                    loc += sDataLenloc
                }
            }

            return false // tag not found
        }
    }
}
