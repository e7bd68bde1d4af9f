/*
 * Byte helpers that read bytes as unsigned, render arrays as hex and decode a four-byte firmware
 * version.
 */
package com.beldeto.swdk.auth.v2.entities.extensions

import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion

class ByteArrayExt {
    companion object {

        fun Byte.asInt(): Int {
            // Masking removes sign extension, so the byte 0xFF gives 255 instead of -1.
            return this.toInt() and 0xFF
        }

        fun Byte.asUInt(): UInt {
            return this.asInt().toUInt()
        }

        fun ByteArray.toHexStr(): String {
            // Each byte becomes two lowercase hex digits, e.g. [0x0A, 0xFF] gives "0aff".
            return this.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
        }

        fun ByteArray?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()

        /**
         * Needs at least four bytes or indexing throws; index 2 is the high byte of the build
         * number, e.g. [1, 2, 0x01, 0x2C] gives 1, 2 and 300.
         */
        fun ByteArray.toFirmwareVersion(): FirmwareVersion {
            return FirmwareVersion(
                _major = this[0].asUInt(),
                _minor = this[1].asUInt(),
                _buildNumber = this[2].asUInt() shl 8 or this[3].asUInt()
            )
        }
    }
}
