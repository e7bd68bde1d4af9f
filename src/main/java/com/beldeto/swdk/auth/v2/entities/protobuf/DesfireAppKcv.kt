/*
 * Models the key check values of a DESFire application for protobuf serialization: an optional
 * GMAK value, a list of key-set entries and an optional credential system id. Private constructor
 * fields carry the proto numbers, and public properties read and write them directly.
 * DesfireKeySetKcv follows the same pattern for its two SamKeyKcv values.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Data-class equals and hashCode compare _gmakKcv by array reference, so equal bytes in separate
 * arrays are not equal.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class DesfireAppKcv(
    @ProtoNumber(1) private var _gmakKcv: ByteArray? = null,
    @ProtoNumber(2) private var _keySetKcv: MutableList<DesfireKeySetKcv> = mutableListOf(),
    @ProtoNumber(3) private var _credentialSystemId: Long? = null,
) {
    // Public accessors over the serialized fields; they have no backing field of their own.
    var gmakKcv: ByteArray?
        get() = _gmakKcv
        set(value) {
            _gmakKcv = value
        }

    /**
     * The setter swaps the list reference, so a list fetched earlier no longer reflects this
     * object.
     */
    var keySetKcv: MutableList<DesfireKeySetKcv>
        get() = _keySetKcv
        set(value) {
            _keySetKcv = value
        }

    var credentialSystemId: Long?
        get() = _credentialSystemId
        set(value) {
            _credentialSystemId = value
        }

    fun shouldSerializeGmakKcv() = _gmakKcv != null
    fun shouldSerializeKeySetKcv() = _keySetKcv != null
    fun shouldSerializeCredentialSystemId() = _credentialSystemId != null

    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    data class DesfireKeySetKcv(
        @ProtoNumber(1) private var _verificationKeyKcv: SamKeyKcv? = null,
        @ProtoNumber(2) private var _authKeyKcv: SamKeyKcv? = null,
    ) {
        var verificationKeyKcv: SamKeyKcv?
            get() = _verificationKeyKcv
            set(value) {
                _verificationKeyKcv = value
            }

        var authKeyKcv: SamKeyKcv?
            get() = _authKeyKcv
            set(value) {
                _authKeyKcv = value
            }

        /**
         * Both values default to null, so these return false until the values are set.
         */
        fun shouldSerializeVerificationKeyKcv() = _verificationKeyKcv != null
        fun shouldSerializeAuthKeyKcv() = _authKeyKcv != null
    }
}
