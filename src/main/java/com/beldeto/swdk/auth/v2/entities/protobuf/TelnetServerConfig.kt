/*
 * Holds telnet server settings as a kotlinx.serialization protobuf message with field numbers 2 to
 * 4. Every field is nullable and defaults to null. Public properties read and write the private
 * backing fields, and the shouldSerialize functions report whether each field has been set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class TelnetServerConfig(
    @ProtoNumber(2)
    private var _expiredTime: ULong? = null,

    @ProtoNumber(3)
    private var _enableTelnetServer: Boolean? = null,

    @ProtoNumber(4)
    private var _password: String? = null,
) {

    /**
     * Typed as ULong, so a negative expiry cannot be stored.
     */
    var expiredTime: ULong?
        get() = _expiredTime
        set(value) {
            _expiredTime = value
        }

    var enableTelnetServer: Boolean?
        get() = _enableTelnetServer
        set(value) {
            _enableTelnetServer = value
        }

    var password: String?
        get() = _password
        set(value) {
            _password = value
        }

    // A field is only present in the message when it has been set
    fun shouldSerializeExpiredTime(): Boolean = _expiredTime != null

    fun shouldSerializeEnableTelnetServer(): Boolean = _enableTelnetServer != null

    fun shouldSerializePassword(): Boolean = _password != null
}
