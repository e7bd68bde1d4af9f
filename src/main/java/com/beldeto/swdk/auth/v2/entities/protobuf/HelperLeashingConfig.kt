/*
 * Holds four optional unsigned settings as a protobuf message, tagged 1 to 4, with null meaning
 * unset. Public properties pass through to the private constructor fields, and the shouldSerialize
 * checks report which fields hold a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags fix each field's identity on the wire, so renumbering breaks data already
 * encoded.
 */
@Serializable
data class HelperLeashingConfig(
    @ProtoNumber(1)
    private var _minActivationRange: UInt? = null,

    @ProtoNumber(2)
    private var _maxActivationRange: UInt? = null,

    @ProtoNumber(3)
    private var _credentialTimeout: UInt? = null,

    @ProtoNumber(4)
    private var _scanCycle: UInt? = null,
) {
    /**
     * Setters store any UInt unchanged, including zero, with no range check.
     */
    var minActivationRange: UInt?
        get() = _minActivationRange
        set(value) {
            _minActivationRange = value
        }

    var maxActivationRange: UInt?
        get() = _maxActivationRange
        set(value) {
            _maxActivationRange = value
        }

    var credentialTimeout: UInt?
        get() = _credentialTimeout
        set(value) {
            _credentialTimeout = value
        }

    var scanCycle: UInt?
        get() = _scanCycle
        set(value) {
            _scanCycle = value
        }

    /**
     * Returns true for zero too, keeping zero distinct from unset.
     */
    fun shouldSerializeCredentialTimeout(): Boolean {
        return _credentialTimeout != null
    }

    fun shouldSerializeMaxActivationRange(): Boolean {
        return _maxActivationRange != null
    }

    fun shouldSerializeMinActivationRange(): Boolean {
        return _minActivationRange != null
    }

    fun shouldSerializeScanCycle(): Boolean {
        return _scanCycle != null
    }
}
