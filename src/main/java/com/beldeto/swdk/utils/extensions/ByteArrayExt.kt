package com.beldeto.swdk.utils.extensions

import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr
import com.beldeto.swdk.desfire.internal.extensions.asAsciiText
import com.beldeto.swdk.desfire.internal.extensions.asText
import com.beldeto.swdk.desfire.internal.extensions.asUtf8Text
import com.beldeto.swdk.utils.native_.ByteArrayPlatform

/**
 * Represents an extension of an array of [Byte]
 */
class ByteArrayExt {
    companion object {

        /**
         * Returns the given byte array formatted as an hex string.
         */
        fun ByteArray.toHexString(): String = this.toHexStr()

        /**
         * Returns the given byte array formatted as an ASCII string.
         */
        fun ByteArray.toAsciiString(): String = this.asAsciiText

        /**
         * Returns the given byte array formatted as an UTF-8 string.
         */
        fun ByteArray.toUtf8String(): String = this.asUtf8Text

        fun ByteArray.isEquals(other: ByteArray?): Boolean {
            if (other == null) return false
            if (this.size != other.size) {
                return false;
            }
            for (i in this.indices)
                if (this[i] != other[i])
                    return false
            return true
        }

        /**
         * Converts the ByteArray to an Int, least significant byte first.
         *
         * @return the Int representation of the ByteArray.
         */
        fun ByteArray.toInt(): Int {
            return this.foldIndexed(0) { index, acc, byte ->
                acc or ((byte.toInt() and 0xFF) shl (index * 8))
            }
        }

        /**
         * Checks whether a byte array ends with 0x90 0x00.
         *
         * If a callback is given, it is called with the byte array without its last two bytes,
         * whether or not the array ends with 0x90 0x00.
         *
         * @param callback A function to be called with the byte array after the last two bytes have been removed.
         * @return A boolean indicating whether the byte array ended with 0x90 0x00.
         */
        fun ByteArray.checkAndStripValue(callback: ((ByteArray) -> Unit)?): Boolean {
            val isEndsWith9000 =
                this.size >= 2 && this[this.size - 2] == 0x90.toByte() && this[this.size - 1] == 0x00.toByte()
            if (callback != null && this.size >= 2) {
                val data = ByteArray(this.size - 2)
                this.copyInto(data, 0, 0, this.size - 2)
                callback.invoke(data)
            }
            return isEndsWith9000
        }

        fun ByteArray.getFloat(): Float {
            val bits = this[0].toInt() and 0xFF or
                    (this[1].toInt() and 0xFF shl 8) or
                    (this[2].toInt() and 0xFF shl 16) or
                    (this[3].toInt() and 0xFF shl 24)
            return Float.fromBits(bits)
        }

        fun ByteArray.toText(): String? {
            return this.asText
        }

        fun ByteArray.toSensorName(): String? {
            return ByteArrayPlatform().byteArrayToSensorName(this)
        }

        fun ByteArray.toSerial(): String? {
            return ByteArrayPlatform().byteArrayToSerial(this.toHexString())
        }
    }
}
