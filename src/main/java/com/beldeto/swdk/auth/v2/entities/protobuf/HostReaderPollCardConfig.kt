/*
 * Holds three optional poll intervals in milliseconds as protobuf fields 1 to 3 through
 * kotlinx.serialization, with public properties reading and writing private backing fields where
 * null means unset.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class HostReaderPollCardConfig(
    @ProtoNumber(1) private var _hfPollIntervalMs: UInt? = null,
    @ProtoNumber(2) private var _lfPollIntervalMs: UInt? = null,
    @ProtoNumber(3) private var _mediaPollIntervalMs: UInt? = null,
) {
    /**
     * Setting null clears the value, so shouldSerializeHfPollIntervalMs then returns false.
     */
    var hfPollIntervalMs: UInt?
        get() = _hfPollIntervalMs
        set(value) {
            _hfPollIntervalMs = value
        }

    var lfPollIntervalMs: UInt?
        get() = _lfPollIntervalMs
        set(value) {
            _lfPollIntervalMs = value
        }

    var mediaPollIntervalMs: UInt?
        get() = _mediaPollIntervalMs
        set(value) {
            _mediaPollIntervalMs = value
        }

    /**
     * Each shouldSerialize check is true only when its backing field is non-null.
     */
    fun shouldSerializeHfPollIntervalMs(): Boolean = _hfPollIntervalMs != null

    fun shouldSerializeLfPollIntervalMs(): Boolean = _lfPollIntervalMs != null

    fun shouldSerializeMediaPollIntervalMs(): Boolean = _mediaPollIntervalMs != null
}
