/*
 * Holds a protobuf message of two optional byte arrays, an authentication key (field 1) and an
 * encryption key (field 2), each with a getter, a setter and a shouldSerialize check that is true
 * only when set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The generated equals and hashCode compare these ByteArray fields by reference, not by content.
 */
@Serializable
data class IClass(
    @ProtoNumber(1) private var _authenticationKey: ByteArray? = null,
    @ProtoNumber(2) private var _encryptionKey: ByteArray? = null
) {
    fun getAuthenticationKey(): ByteArray? = _authenticationKey
    fun setAuthenticationKey(value: ByteArray?) { _authenticationKey = value }
    fun shouldSerializeAuthenticationKey(): Boolean = _authenticationKey != null

    fun getEncryptionKey(): ByteArray? = _encryptionKey
    fun setEncryptionKey(value: ByteArray?) { _encryptionKey = value }
    fun shouldSerializeEncryptionKey(): Boolean = _encryptionKey != null
}
