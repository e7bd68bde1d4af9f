/*
 * Holds six optional security settings, two byte-array keys and four boolean flags, as a
 * protobuf-serializable data class. The numbered private constructor fields are the serialized
 * state. The public properties read and write those same fields directly. The shouldSerialize
 * predicates report whether each one currently holds a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * ProtoNumber tags fix each field's number in the encoded form, so a property can be renamed
 * freely, but changing a number breaks reading of earlier encoded messages.
 */
@Serializable
data class SecurityConfig(
    @ProtoNumber(1)
    private var _i2cTransportKey: ByteArray? = null,

    @ProtoNumber(2)
    private var _wifiI2cEncrypted: Boolean? = null,

    @ProtoNumber(3)
    private var _wifiEncryptedConfigKey: ByteArray? = null,

    @ProtoNumber(4)
    private var _wifiConfigEncrypted: Boolean? = null,

    @ProtoNumber(5)
    private var _helperI2cEncrypted: Boolean? = null,

    @ProtoNumber(6)
    private var _helperEncryptedConfigKey: ByteArray? = null

) {
    // Public accessors backed by the serialized fields; they have no backing field of their own
    var i2cTransportKey: ByteArray?
        get() = _i2cTransportKey
        set(value) {
            // The setters store the given array reference as is, without copying it, so later
            // changes to the caller's array show through here.
            _i2cTransportKey = value
        }

    var wifiI2cEncrypted: Boolean?
        get() = _wifiI2cEncrypted
        set(value) {
            _wifiI2cEncrypted = value
        }

    var wifiEncryptedConfigKey: ByteArray?
        get() = _wifiEncryptedConfigKey
        set(value) {
            _wifiEncryptedConfigKey = value
        }

    var wifiConfigEncrypted: Boolean?
        get() = _wifiConfigEncrypted
        set(value) {
            _wifiConfigEncrypted = value
        }

    var helperI2cEncrypted: Boolean?
        get() = _helperI2cEncrypted
        set(value) {
            _helperI2cEncrypted = value
        }

    var helperEncryptedConfigKey: ByteArray?
        get() = _helperEncryptedConfigKey
        set(value) {
            _helperEncryptedConfigKey = value
        }

    /**
     * Each predicate returns true only when its field is non-null; false means it was never set or
     * was set back to null.
     */
    fun shouldSerializeWifiI2cEncrypted(): Boolean {
        return _wifiI2cEncrypted != null
    }

    fun shouldSerializeWifiEncryptedConfigKey(): Boolean {
        return _wifiEncryptedConfigKey != null
    }

    fun shouldSerializeWifiConfigEncrypted(): Boolean {
        return _wifiConfigEncrypted != null
    }

    fun shouldSerializeHelperI2cEncrypted(): Boolean {
        return _helperI2cEncrypted != null
    }

    fun shouldSerializeHelperEncryptedConfigKey(): Boolean {
        return _helperEncryptedConfigKey != null
    }

    fun shouldSerializeI2cTransportKey(): Boolean {
        return _i2cTransportKey != null
    }
}
