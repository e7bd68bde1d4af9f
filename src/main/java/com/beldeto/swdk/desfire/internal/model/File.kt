package com.beldeto.swdk.desfire.internal.model

import com.beldeto.swdk.desfire.internal.crypto.CRC32
import com.beldeto.swdk.desfire.internal.extensions.padding

/**
 * File
 *
 * @property id file number
 * @property data raw file content
 */
class File(val id: Byte, private val data: ByteArray) {
    val ev1Data: ByteArray
        get() {
            // Recomputed on every read, so later reads see no cached value.
            val crc = CRC32().compute(data, true, 16)

            return data + crc
        }

    /**
     * Also recomputed on every read; holds no CRC, unlike ev1Data.
     */
    val ev2Data: ByteArray
        get() {
            return data.padding()
        }
}
