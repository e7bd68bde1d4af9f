/*
 * Models a protobuf list of trusted root certificates, each an optional credential system id plus
 * raw certificate bytes, with kotlinx.serialization encoding the private backing fields by their
 * ProtoNumber tags and public properties wrapping them.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class TrustedRootCertConfig(
    @ProtoNumber(1) private var _certList: MutableList<TrustedRootCert> = mutableListOf()
) {
    /**
     * Returns the stored list itself, so edits made through it change this config.
     */
    var certList: MutableList<TrustedRootCert>
        get() = _certList
        set(value) {
            _certList = value
        }

    fun shouldSerializeCertList(): Boolean = _certList != null

    @Serializable
    data class TrustedRootCert(
        @ProtoNumber(1) private var _credentialSystemId: Long? = null,
        @ProtoNumber(2) private var _certData: ByteArray? = null,
    ) {
        var credentialSystemId: Long?
            get() = _credentialSystemId
            set(value) {
                _credentialSystemId = value
            }

        var certData: ByteArray?
            get() = _certData
            set(value) {
                _certData = value
            }

        /**
         * Reports whether an id has been assigned.
         */
        fun shouldSerializeCredentialSystemId(): Boolean = _credentialSystemId != null

        fun shouldSerializeCertData(): Boolean = _certData != null
    }
}
