/*
 * Carries a Wi-Fi access point setup request: an SSID and a password as raw bytes plus a maximum
 * connection count, each an optional protobuf field numbered 1 to 3. The public properties pass
 * straight through to private backing fields, and the shouldSerialize checks report which fields
 * are set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WifiApConfigRequest(
    @ProtoNumber(1) private var _ssid: ByteArray? = null,
    @ProtoNumber(2) private var _password: ByteArray? = null,
    @ProtoNumber(3) private var _maxConnection: UInt? = null,
) {
    /**
     * The getter returns the stored array itself, so changing its bytes also changes this request.
     */
    var ssid: ByteArray?
        get() = _ssid
        set(value) {
            _ssid = value
        }

    var password: ByteArray?
        get() = _password
        set(value) {
            _password = value
        }

    var maxConnection: UInt?
        get() = _maxConnection
        set(value) {
            _maxConnection = value
        }

    // A field counts as present only when it has been set
    fun shouldSerializeSsid(): Boolean = _ssid != null

    fun shouldSerializePassword(): Boolean = _password != null

    fun shouldSerializeMaxConnection(): Boolean = _maxConnection != null
}
