/*
 * Holds two optional unsigned settings for a relay close action as protobuf fields 1 and 2. Each
 * is kept in a private nullable backing property behind a public property, with a check reporting
 * whether it is set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RelayCloseActionConfig (
    @ProtoNumber(1)
    private var _initialPullTimeMs: UInt? = null,
    @ProtoNumber(2)
    private var _holdDutyCycle: UInt? = null,
) {
    var initialPullTimeMs: UInt?
        get() = _initialPullTimeMs
        set(value) {
            _initialPullTimeMs = value
        }

    var holdDutyCycle: UInt?
        get() = _holdDutyCycle
        set(value) {
            _holdDutyCycle = value
        }

    fun shouldSerializeInitialPullTimeMs(): Boolean = _initialPullTimeMs != null

    fun shouldSerializeHoldDutyCycle(): Boolean = _holdDutyCycle != null
}
