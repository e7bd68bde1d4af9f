/*
 * Carries four optional unsigned buzzer timing values under protobuf field numbers 1 to 4 for
 * kotlinx.serialization. Each public property forwards to a private nullable field, and each
 * shouldSerialize method reports whether its field holds a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BuzzerPattern(
    @ProtoNumber(1) private var _totalTime: UInt? = null,
    @ProtoNumber(2) private var _onTime: UInt? = null,
    @ProtoNumber(3) private var _offTime: UInt? = null,
    @ProtoNumber(4) private var _totalTimeExtend: UInt? = null
) {
    /**
     * Null stands for unset, so assigning null through any property makes the matching
     * shouldSerialize method return false.
     */
    var totalTime: UInt?
        get() = _totalTime
        set(value) {
            _totalTime = value
        }

    var onTime: UInt?
        get() = _onTime
        set(value) {
            _onTime = value
        }

    var offTime: UInt?
        get() = _offTime
        set(value) {
            _offTime = value
        }

    var totalTimeExtend: UInt?
        get() = _totalTimeExtend
        set(value) {
            _totalTimeExtend = value
        }

    // Optional fields: each is only present on the wire when it has been set.
    fun shouldSerializeTotalTime(): Boolean = _totalTime != null

    fun shouldSerializeOnTime(): Boolean = _onTime != null

    fun shouldSerializeOffTime(): Boolean = _offTime != null

    fun shouldSerializeTotalTimeExtend(): Boolean = _totalTimeExtend != null
}
