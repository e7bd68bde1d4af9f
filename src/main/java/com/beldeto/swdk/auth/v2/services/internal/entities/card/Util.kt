/*
 * Static helpers for byte arrays: unsigned comparison, copying, and reading and writing big-endian
 * shorts. Offsets are Shorts and are widened to Int for indexing. Out-of-range indexes throw from
 * the array access itself.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

internal class Util {
    companion object {
        fun arrayCompare(src: ByteArray, srcOff: Short, dest: ByteArray, destOff: Short, length: Short): Byte {
            if (length < 0) throw IndexOutOfBoundsException()

            for (i in 0 until length) {
                val srcByte = src[srcOff + i]
                val destByte = dest[destOff + i]

                if (srcByte != destByte) {
                    // Comparison is unsigned. For example, 0x80 against 0x7F returns 1, because
                    // 128 is greater than 127.
                    return if (srcByte.toUByte() >= destByte.toUByte()) 1.toByte() else (-1).toByte()
                }
            }

            return 0
        }

        fun arrayCopyNonAtomic(
            src: ByteArray?,
            srcOff: Short,
            dest: ByteArray?,
            destOff: Short,
            length: Short
        ): Short {
            // If either array is null, nothing is copied, but the end offset is still returned.
            if (dest != null && src != null) {
                src.copyInto(
                    destination = dest,
                    destinationOffset = destOff.toInt(),
                    startIndex = srcOff.toInt(),
                    endIndex = srcOff + length
                )
            }

            return (destOff + length).toShort()
        }

        fun getShort(bArray: ByteArray, bOff: Short): Short {
            // The high byte keeps its sign and the low byte is masked. Example: 0x01 0x00 gives
            // 256, and 0xFF 0xFE gives -2.
            return ((bArray[bOff.toInt()].toInt() shl 8) +
                    (bArray[bOff + 1].toInt() and 0xFF)).toShort()
        }

        fun setShort(bArray: ByteArray, bOff: Short, sValue: Short): Short {
            // Big-endian: high byte first.
            bArray[bOff.toInt()] = (sValue.toInt() shr 8).toByte()
            bArray[bOff + 1] = sValue.toByte()

            // Short.SIZE_BYTES / Byte.SIZE_BYTES is 2, so the return value is bOff + 2.
            return (bOff + (Short.SIZE_BYTES / Byte.SIZE_BYTES)).toShort()
        }

    }
}
