/*
 * Wraps an optional RelayCloseActionConfig as protobuf field 1 behind a public property, and
 * reports through shouldSerializeCloseActionConfig whether it is set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RelayConfig(
    @ProtoNumber(1)
    private var _closeActionConfig: RelayCloseActionConfig? = null,
) {
    var closeActionConfig: RelayCloseActionConfig?
        get() = _closeActionConfig
        set(value) {
            _closeActionConfig = value
        }

    fun shouldSerializeCloseActionConfig(): Boolean = _closeActionConfig != null
}
