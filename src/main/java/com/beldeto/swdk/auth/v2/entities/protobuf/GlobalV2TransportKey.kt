/*
 * Holds a transport key record as three optional protobuf fields numbered 1 to 3. Public
 * properties read and write the private serialized fields directly. Each shouldSerialize check
 * reports whether its field is non-null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * Field numbers, not property names, identify values on the wire. The SIGNED type gives the key id
 * zigzag varint encoding, so -1 encodes as 1 and takes one byte.
 */
@Serializable
data class GlobalV2TransportKey(
    @ProtoNumber(1) @SerialName(value = "_appId") private var _appId: ByteArray? = null,
    @ProtoNumber(2) @SerialName(value = "_systemId") private var _systemId: ByteArray? = null,
    @ProtoNumber(3) @ProtoType(ProtoIntegerType.SIGNED) @SerialName(value = "_samKeyId") private var _samKeyId: Int? = null,
) {
    /**
     * Setters store the array reference as passed, so later changes to the caller's array show up
     * here.
     */
    var appId: ByteArray?
        get() = _appId
        set(value) {
            _appId = value
        }

    var systemId: ByteArray?
        get() = _systemId
        set(value) {
            _systemId = value
        }

    var samKeyId: Int?
        get() = _samKeyId
        set(value) {
            _samKeyId = value
        }

    // A field is only worth writing when it has been set
    fun shouldSerializeAppId(): Boolean = _appId != null

    fun shouldSerializeSystemId(): Boolean = _systemId != null

    fun shouldSerializeSamKeyId(): Boolean = _samKeyId != null
}
