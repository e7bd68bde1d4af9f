package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Field numbers 4 through 8 identify each value on the wire, so renumbering one breaks reading
 * data encoded under the old number.
 */
@Serializable
data class ApiConfig(
    @ProtoNumber(4)
    private var _pollingInterval: UInt? = null,

    @ProtoNumber(5)
    private var _serverHost: ByteArray? = null,

    @ProtoNumber(6)
    private var _apiToken: ByteArray? = null,

    @ProtoNumber(7)
    private var _serverCert: String? = null,

    @ProtoNumber(8)
    private var _pollingApi: ByteArray? = null,
) {
    var pollingInterval: UInt?
        get() = _pollingInterval
        set(value) {
            _pollingInterval = value
        }

    var serverHost: ByteArray?
        get() = _serverHost
        set(value) {
            _serverHost = value
        }

    var apiToken: ByteArray?
        get() = _apiToken
        set(value) {
            _apiToken = value
        }

    var serverCert: String?
        get() = _serverCert
        set(value) {
            _serverCert = value
        }

    var pollingApi: ByteArray?
        get() = _pollingApi
        set(value) {
            _pollingApi = value
        }

    /**
     * Each check is true only when its backing field is non-null, so an unset value counts as
     * absent rather than empty or zero.
     */
    fun shouldSerializePollingInterval(): Boolean = _pollingInterval != null

    fun shouldSerializeServerHost(): Boolean = _serverHost != null

    fun shouldSerializeApiToken(): Boolean = _apiToken != null

    fun shouldSerializeServerCert(): Boolean = _serverCert != null

    fun shouldSerializePollingApi(): Boolean = _pollingApi != null
}
