package com.beldeto.swdk.firmware.dfu.executor

import com.beldeto.swdk.auth.v2.services.utils.ByteArrayExt.Companion.getUIntAt
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toInt

/**
 * Represents a response received from an DFU Cypress reader device.
 *
 * @property maxSize The maximum size parsed from the response data.
 * @property offset The offset value parsed from the response data.
 * @property crc The crc value parsed from the response data.
 */
@ExperimentalUnsignedTypes
class ReaderResponse(response: ByteArray?) {
    /**
     * All three fields are fixed in init and default to zero when the response is too short to
     * hold them.
     */
    val maxSize: Int
    val offset: Int
    val crc: UInt

    init {
        // A null or empty response gives maxSize 0, offset 0 and crc 0 instead of failing.
        if (response == null || response.isEmpty()) {
            maxSize = 0; offset = 0; crc = 0u
        } else {
            var idx = 0

            // Only a 12-byte response carries maxSize, in bytes 0-3; idx then moves to 4 so offset
            // and crc follow it.
            maxSize = if (response.size == 12) {
                response.copyOfRange(0, 4).toInt().also { idx = 4 }
            } else {
                0
            }

            // Under 8 bytes gives offset 0 and crc 0u. With 8 bytes, offset is bytes 0-3 and crc
            // starts at 4; with 12, offset is 4-7 and crc starts at 8.
            val (off, checksum) = if (response.size >= 8) {
                response.copyOfRange(idx, idx + 4).toInt().let { off ->
                    idx += 4
                    off to response.getUIntAt(idx)
                }
            } else {
                0 to 0u
            }

            offset = off
            crc = checksum
        }
    }
}
