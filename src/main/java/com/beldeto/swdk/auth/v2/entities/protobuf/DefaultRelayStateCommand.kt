package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Protobuf fields 1 and 2 are held in nullable backing fields, so a field missing from the wire
 * stays null.
 */
@Serializable
data class DefaultRelayStateCommand (
    @ProtoNumber(1)
    private var _source: UInt? = null,

    @ProtoNumber(2)
    private var _value: RelayValueType? = null
) { 
    var source: UInt?
        get() {
            return _source
        }
        set(value) {
            _source = value
        }

    /**
     * True only when a source was set, so presence is told apart from any default.
     */
    fun shouldSerializeSource(): Boolean {
        return _source != null
    }

    var value: RelayValueType?
        get() {
            // An unset value reads as RELAY_SET_OPEN, but the backing field stays null.
            return _value ?: RelayValueType.RELAY_SET_OPEN
        }
        set(value) {
            _value = value
        }

    fun shouldSerializeValue(): Boolean {
        return _value != null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultRelayStateCommand) return false
        // Compares raw backing fields, so an unset value differs from an explicit RELAY_SET_OPEN.
        if (_source != other._source) return false
        if (_value != other._value) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, matching equals on the raw fields.
        var result = 0
        result = 31 * result + (_source?.hashCode() ?: 0)
        result = 31 * result + (_value?.hashCode() ?: 0)
        return result
    }
}
