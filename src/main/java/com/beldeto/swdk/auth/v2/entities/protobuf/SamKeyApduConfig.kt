package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Tag numbers define the wire format; renumbering them stops previously encoded data from
 * decoding.
 */
@Serializable
data class SamKeyApduConfig(

    /** Credential signing key */
    @ProtoNumber(1) private var _credentialSigningKey: SamKey? = null

) {

    var credentialSigningKey: SamKey?
        get() = _credentialSigningKey
        set(value) {
            _credentialSigningKey = value
        }

    /** True when a credential signing key is set and has to be written out. */
    fun shouldSerializeCredentialSigningKey(): Boolean = _credentialSigningKey != null

    /** SAM key settings */
    @Serializable
    data class SamKey(
        /** APDU data to set the key value in the SAM. */
        @ProtoNumber(1) private var _keyApdu: ByteArray? = null,

        /** ID of the key for this APDU */
        @ProtoNumber(2) private var _keyId: UInt? = null,
    ) {

        /**
         * As a ByteArray, this is compared by reference, not content, in data class equality and
         * hashing.
         */
        var keyApdu: ByteArray?
            get() = _keyApdu
            set(value) {
                _keyApdu = value
            }

        var keyId: UInt?
            get() = _keyId
            set(value) {
                _keyId = value
            }

        fun shouldSerializeKeyApdu(): Boolean = _keyApdu != null

        /**
         * A zero key ID still counts as set; only null means absent.
         */
        fun shouldSerializeKeyId(): Boolean = _keyId != null
    }

}
