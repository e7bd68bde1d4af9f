/*
 * Carries a byte array and two optional unsigned counts as protobuf fields 1, 2 and 3. Callers go
 * through the public properties, which forward to the private constructor fields that
 * kotlinx.serialization encodes.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class Payload(
    @ProtoNumber(1) private var _data: ByteArray? = null,
    @ProtoNumber(2) private var _totalLength: UInt? = null,
    @ProtoNumber(3) private var _offset: UInt? = null,
) {
    /**
     * This property has no backing field, so serialization only sees _data, and setting it writes
     * straight into that field.
     */
    var data: ByteArray?
        get() = _data
        set(value) {
            _data = value
        }

    var totalLength: UInt?
        get() = _totalLength
        set(value) {
            _totalLength = value
        }

    var offset: UInt?
        get() = _offset
        set(value) {
            _offset = value
        }

    // A field is only serialized when it has been set
    fun shouldSerializeData(): Boolean = _data != null

    fun shouldSerializeTotalLength(): Boolean = _totalLength != null

    fun shouldSerializeOffset(): Boolean = _offset != null
}
