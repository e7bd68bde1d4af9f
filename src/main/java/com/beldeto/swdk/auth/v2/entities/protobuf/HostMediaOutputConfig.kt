/*
 * Carries an optional host URL, root certificate, token and mutual-authentication flag as a
 * protobuf message. The public properties read and write the private constructor fields, and the
 * shouldSerialize checks report which of those fields are set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags 1 to 4 fix each field's identity on the wire, so changing a number breaks
 * decoding of data that was already encoded.
 */
@Serializable
public data class HostMediaOutputConfig(

    @ProtoNumber(1)
    private var _hostUrl: String? = null,

    @ProtoNumber(2)
    private var _hostRootCert: String? = null,

    @ProtoNumber(3)
    private var _authenToken: String? = null,

    @ProtoNumber(4)
    private var _enableMutualAuthen: Boolean? = null
) {

    /**
     * These properties have no backing field, so only the private constructor fields are
     * serialized and used by the data class equals.
     */
    public var hostUrl: String?
        get() = _hostUrl
        set(value) {
            _hostUrl = value
        }

    public var hostRootCert: String?
        get() = _hostRootCert
        set(value) {
            _hostRootCert = value
        }

    public var authenToken: String?
        get() = _authenToken
        set(value) {
            _authenToken = value
        }

    public var enableMutualAuthen: Boolean?
        get() = _enableMutualAuthen
        set(value) {
            _enableMutualAuthen = value
        }

    /**
     * Each check is true only when its field is non-null, so a default-constructed instance
     * reports false for all four.
     */
    public fun shouldSerializeHostUrl(): Boolean = _hostUrl != null

    public fun shouldSerializeHostRootCert(): Boolean = _hostRootCert != null

    public fun shouldSerializeAuthenToken(): Boolean = _authenToken != null

    public fun shouldSerializeEnableMutualAuthen(): Boolean = _enableMutualAuthen != null
}
