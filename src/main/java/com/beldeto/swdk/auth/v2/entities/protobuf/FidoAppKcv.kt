/*
 * Holds key check values for a FIDO application as a protobuf message. The five constructor fields
 * carry wire numbers 1 to 5 and are private. Each public property reads and writes its backing
 * field directly, so a change made through a property is what gets encoded. The shouldSerialize
 * methods report whether a field is set by comparing its backing value with null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * FIDO application key check values
 */
@Serializable
data class FidoAppKcv(
    @ProtoNumber(1) private var _gmakKcv: ByteArray? = null,
    @ProtoNumber(2) private var _keySetKcv: MutableList<DesfireAppKcv.DesfireKeySetKcv> = mutableListOf(),
    @ProtoNumber(3) private var _attestationKeyKcv: SamKeyKcv? = null,
    @ProtoNumber(4) private var _encryptionKeyKcv: SamKeyKcv? = null,
    @ProtoNumber(5) private var _credentialSystemId: Long? = null
) {
    var gmakKcv: ByteArray?
        get() = _gmakKcv
        set(value) {
            _gmakKcv = value
        }

    /**
     * The setter stores the given list itself rather than a copy, so later edits the caller makes
     * to that list show up here.
     */
    var keySetKcv: MutableList<DesfireAppKcv.DesfireKeySetKcv>
        get() = _keySetKcv
        set(value) {
            _keySetKcv = value
        }

    var attestationKeyKcv: SamKeyKcv?
        get() = _attestationKeyKcv
        set(value) {
            _attestationKeyKcv = value
        }

    var encryptionKeyKcv: SamKeyKcv?
        get() = _encryptionKeyKcv
        set(value) {
            _encryptionKeyKcv = value
        }

    var credentialSystemId: Long?
        get() = _credentialSystemId
        set(value) {
            _credentialSystemId = value
        }

    fun shouldSerializeGmakKcv(): Boolean = _gmakKcv != null

    fun shouldSerializeKeySetKcv(): Boolean = _keySetKcv != null

    fun shouldSerializeAttestationKeyKcv(): Boolean = _attestationKeyKcv != null

    fun shouldSerializeEncryptionKeyKcv(): Boolean = _encryptionKeyKcv != null

    fun shouldSerializeCredentialSystemId(): Boolean = _credentialSystemId != null
}
