/*
 * Holds a firmware image's size, CRC-32 and signature as a protobuf message, with nullable public
 * properties over private fields and a presence check for each.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber values 1 to 3 are the wire tags, so changing them breaks reading messages
 * encoded earlier.
 */
@Serializable
data class FirmwareData(
    @SerialName("_size")
    @ProtoNumber(1)
    private var _size: UInt? = null,
    @SerialName("_crc32")
    @ProtoNumber(2)
    private var _crc32: UInt? = null,
    @SerialName("_signature")
    @ProtoNumber(3)
    private var _signature: ByteArray? = null
) {
    var size: UInt?
        get() = _size
        set(value) {
            _size = value
        }

    var crc32: UInt?
        get() = _crc32
        set(value) {
            _crc32 = value
        }

    var signature: ByteArray?
        get() = _signature
        set(value) {
            _signature = value
        }

    /**
     * Null means the checksum was never set, not that it equals zero.
     */
    fun shouldSerializeCrc32(): Boolean {
        return _crc32 != null
    }

    fun shouldSerializeSignature(): Boolean {
        return _signature != null
    }

    fun shouldSerializeSize(): Boolean {
        return _size != null
    }
}
