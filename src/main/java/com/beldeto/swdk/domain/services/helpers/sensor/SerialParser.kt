/*
 * Turns a hex serial string into SerialData holding the original text and two numbers read from
 * byte slices.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.desfire.internal.extensions.bytesToLong
import com.beldeto.swdk.desfire.internal.extensions.sliceArrays
import com.beldeto.swdk.domain.entities.sensor.SerialData

object SerialParser {

    fun parse(serial: String): SerialData {
        // The length is checked before spaces are removed, so spaces count toward the 16
        // characters.
        require(serial.length >= 16)
        // Each two-character chunk is read as one hex byte, for example "0A" becomes 10.
        val bytes = serial.replace(" ", "")
            .chunked(2)
            .map { it.uppercase().toInt(16).toByte() }
            .toByteArray()
        val parts = bytes.sliceArrays(2, 2, 2, Int.MAX_VALUE)
        return SerialData(
            serial,
            parts[1].bytesToLong(),
            parts[3].bytesToLong(),
        )
    }
}
