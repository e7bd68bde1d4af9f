/*
 * Carries four optional protobuf fields, numbered 1 to 4, each exposed through a public property
 * that reads and writes its private constructor field; all default to null. The shouldSerialize
 * functions return true only for a non-null property.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

@Serializable
internal data class DesfireTransportKey(
    @ProtoNumber(1) private var _appId: ByteArray? = null,
    @ProtoNumber(2) private var _systemId: ByteArray? = null,
    @ProtoNumber(3) @ProtoType(
        ProtoIntegerType.SIGNED
    ) private var _samKeyId: Int? = null,
    @ProtoNumber(4) private var _encryptedAuthKey: ByteArray? = null
) {
    var appId: ByteArray?
        get() = _appId
        set(value) { _appId = value }

    var systemId: ByteArray?
        get() = _systemId
        set(value) { _systemId = value }

    var samKeyId: Int?
        get() = _samKeyId
        set(value) { _samKeyId = value }

    var encryptedAuthKey: ByteArray?
        get() = _encryptedAuthKey
        set(value) { _encryptedAuthKey = value }

    fun shouldSerializeAppId() = appId != null
    fun shouldSerializeSystemId() = systemId != null
    fun shouldSerializeEncryptedAuthKey() = encryptedAuthKey != null
    fun shouldSerializeSamKeyId() = samKeyId != null
}
