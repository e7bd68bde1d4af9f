/*
 * Holds two optional unsigned levels as protobuf fields 1 and 2, with public properties that read
 * and write the private backing fields that kotlinx.serialization encodes.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class St25rConfiguration (
    @ProtoNumber(1) private var _rfoAmModLevel: UInt? = null,
    @ProtoNumber(2) private var _rfoNormlLevel: UInt? = null
) {
    var rfoAmModLevel: UInt?
        get() = _rfoAmModLevel
        set(value) {
            _rfoAmModLevel = value
        }

    var rfoNormlLevel: UInt?
        get() = _rfoNormlLevel
        set(value) {
            _rfoNormlLevel = value
        }

    // A field is only written when it has been set.
    fun shouldSerializeRfoAmModLevel(): Boolean = _rfoAmModLevel != null

    /**
     * Only nullness is checked here, so a level of zero still counts as set and is written.
     */
    fun shouldSerializeRfoNormlLevel(): Boolean = _rfoNormlLevel != null
}
