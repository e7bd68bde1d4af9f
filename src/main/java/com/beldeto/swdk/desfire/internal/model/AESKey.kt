package com.beldeto.swdk.desfire.internal.model

import com.beldeto.swdk.desfire.internal.extensions.hexString

/**
 * Aes key.
 *
 * @property id key number
 * @property data 16 bytes key
 */
class AESKey(val id: Byte, val data: ByteArray) {
    init {
        // Only 16-byte keys are accepted; any other length throws InternalError at construction.
        desfireCheck(data.count() == 16, DESFireError.InternalError("AES key length should be 32 chars"))
    }

    override fun toString(): String {
        return "{num=$id, value=${data.hexString()}}"
    }
}
